/*
 * Shows the lakes the logged-in employee can inspect, paging them from the server 15 rows at a
 * time into a pull-to-refresh list and caching each page in the local database, which is shown
 * instead when the network is unavailable. Taps on a row's buttons all go through
 * handleItemChildClick. Online inspection first asks the server for unfinished plans and then
 * resumes one, opens the plan list or starts a new inspection. Offline inspection requires that no
 * saved track points remain and that the city's offline map is downloaded, and both apply buttons
 * post a patrol-mode switch. loadLocalLocusPoint must run before rows are fetched or read from the
 * database, because the localLakeId it sets flags the row holding offline data.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.InspectLakeListAdapter;
import project.jw.android.riverforpublic.bean.InspectLakeListBean;
import project.jw.android.riverforpublic.bean.InspectRecordBean;
import project.jw.android.riverforpublic.bean.SaveLocusPointBean;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * Also serves as the offline map download listener, so onDownload drives the progress dialog and
 * opens the offline inspection screen once the map is ready.
 */
public class InspectLakeListActivity extends AppCompatActivity implements OfflineMapManager.OfflineMapDownloadListener {
    private final String TAG = "InspectLakeList";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InspectLakeListAdapter adapter;
    /**
     * 1-based page sent to the server; incremented before a load-more request and stepped back
     * when that request fails, so the next attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * Adapter index of the row last tapped; read later by asynchronous callbacks (map download
     * success, plan check response) to know which lake to open.
     */
    private int selectedPosition;
    /**
     * Created once in initData with this activity as download listener, and destroyed in
     * onDestroy.
     */
    private OfflineMapManager offlineMapManager;
    /**
     * Created lazily in checkOfflineMap just before a download starts, and shown and updated only
     * from onDownload; separate from the local dialog used in loadInspectPlanList.
     */
    private ProgressDialog progressDialog;
    /**
     * Single-thread executor created on first save so database writes run off the main thread in
     * submission order; shut down in onDestroy.
     */
    private ExecutorService executor;

    /**
     * True when at least one saved track point exists for the current employee; it blocks starting
     * a new offline inspection until the data is uploaded.
     */
    private boolean hasLocalData;
    /**
     * Lake id of the first saved track point, used to flag the matching list row; null when there
     * are none.
     */
    private String localLakeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_lake_list);

        initData();
    }

    /**
     * Views come first because both list loaders use refreshLayout and adapter, and local track
     * points are read before the rows so their local-data flags come out right.
     */
    private void initData() {
        initViews();

        if (offlineMapManager == null) {
            offlineMapManager = new OfflineMapManager(this, this);
        }
        loadLocalLocusPoint();

        if (AppUtils.isNetworkAvailable(this)) {
            fetchLakeList();
        } else {
            //加载本地数据
            loadLakeListFromDb();
        }
    }

    /**
     * Only the first matching record's lakeId is kept, so when several records exist only that one
     * lake is flagged; an empty result resets both fields, which clears the flag after an upload.
     */
    private void loadLocalLocusPoint() {
        List<SaveLocusPointBean> saveLocusPointBeans = DataSupport.where("employeeId = ?", AppUtils.getEmployeeId()).find(SaveLocusPointBean.class);
        Log.i(TAG, "saveLocusPointBeans.size() = " + saveLocusPointBeans.size());
        if (saveLocusPointBeans.size() > 0) {
            localLakeId = saveLocusPointBeans.get(0).getLakeId();
            hasLocalData = true;
        } else {
            localLakeId = null;
            hasLocalData = false;
        }
    }

    //初始化界面
    private void initViews() {
        ImageView ivToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        // The title is the role text followed by the lake-inspection suffix, with a fixed title
        // used when no role is stored.
        String role = AppUtils.getRole();
        if (!TextUtils.isEmpty(role)) {
            tvToolbarTitle.setText(role + "巡湖");
        } else {
            tvToolbarTitle.setText("湖长巡湖");
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InspectLakeListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.openLoadAnimation(2);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemChildClick(view.getId(), position);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        //加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                fetchLakeList();
            }
        }, recyclerView);
    }

    /**
     * Re-reads local track points first because reload follows the upload and offline screens that
     * change them, then cancels any in-flight list request by its tag so a stale page cannot be
     * appended after the list is cleared.
     */
    private void reload() {
        loadLocalLocusPoint();
        OkHttpUtils.getInstance().cancelTag("requestLakeList");
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        if (AppUtils.isNetworkAvailable(this)) {
            fetchLakeList();
        } else {
            //网络异常加载数据库数据
            loadLakeListFromDb();
        }
    }

    /**
     * The position is stored before dispatch because the plan check and map download finish
     * asynchronously and read it from the field.
     */
    private void handleItemChildClick(int id, int position) {
        selectedPosition = position;

        switch (id) {
            // Online inspection needs the network since unfinished records are checked on the
            // server before starting.
            case R.id.list_item_inspect_lake_planStatus:
                //检查是否有未结束巡查记录
                if (AppUtils.isNetworkAvailable(this)) {
                    loadInspectPlanList();
                } else {
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_offline_inspect:
                startOfflineInspect();
                break;
            case R.id.tv_apply_offline_inspect://申请离线巡查
                confirmOfflineApply(position);

                break;
            case R.id.tv_upload_log:
                openUploadLog();
                break;
            case R.id.tv_apply_online_inspect:
                //申请在线巡查
                confirmOnlineApply(position);
                break;
        }
    }

    //离线巡湖
    private void startOfflineInspect() {
        // Only one set of offline data is kept at a time: if any track points are stored, the
        // non-cancelable dialog's only button leads to the upload screen instead of a new
        // inspection.
        if (hasLocalData) {
            new AlertDialog.Builder(InspectLakeListActivity.this)
                    .setMessage("有离线巡湖数据未上传")
                    .setNegativeButton("去上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openUploadLog();
                        }
                    })
                    .setCancelable(false).create().show();
        } else {
            checkOfflineMap();
        }
    }

    /**
     * Scans downloaded offline cities for the city name; if present the offline screen opens at
     * once, otherwise a download starts and the screen is opened from onDownload when it reports
     * SUCCESS.
     */
    private void checkOfflineMap() {
        ArrayList<OfflineMapCity> mapCityList = offlineMapManager.getDownloadOfflineMapCityList();
        Log.i(TAG, "mapCityList.size = " + mapCityList.size());
        boolean needDownload = true;
        for (int i = 0; i < mapCityList.size(); i++) {
            String city = mapCityList.get(i).getCity();
            Log.i(TAG, "city = " + city);
            if ("杭州市".equals(city)) {
                needDownload = false;
                break;
            }
        }

        if (needDownload) {
            if (AppUtils.isNetworkAvailable(this)) {
                try {
                    // The dialog must exist before the download starts, because onDownload shows
                    // and updates it without creating it.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(InspectLakeListActivity.this);
                    }
                    // Progress arrives through onDownload; no dialog is shown here, only on the
                    // first LOADING status.
                    offlineMapManager.downloadByCityName("杭州市");
                } catch (AMapException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "下载离线地图失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "网络异常，下载离线地图失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            openInspectLake();
        }
    }

    /**
     * Passes the selected row's lake fields; rows whose type is reservoir get the reservoir
     * inspection label and every other type gets the lake label. Started for result 105, so a 106
     * result reloads the list.
     */
    private void openInspectLake() {
        InspectLakeListBean.RowsBean bean = adapter.getItem(selectedPosition);
        Intent intent = new Intent(InspectLakeListActivity.this, OfflineInspectLakeActivity.class);
        intent.putExtra("lakeId", bean.getLakeId());
        intent.putExtra("lakeName", bean.getLakeName());
        intent.putExtra("lakeCode", bean.getLakeCode());
        intent.putExtra("sdata", bean.getSdata());
        String lakeType = "水库".equals(bean.getLakeOrRovirType()) ? "巡库" : "巡湖";
        intent.putExtra("inspectType", lakeType);
        startActivityForResult(intent, 105);
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        switch (status) {
            // A finished download dismisses the dialog and opens the offline screen for the row
            // stored in selectedPosition.
            case OfflineMapStatus.SUCCESS:
                Log.i(TAG, "success");
                progressDialog.dismiss();
                openInspectLake();
                break;
            case OfflineMapStatus.LOADING:
                Log.d(TAG, "download: " + completeCode + "%," + downName);
                // The dialog is configured and shown only once; later LOADING events just move the
                // bar, e.g. completeCode 42 sets it to 42 of the default maximum of 100.
                if (!progressDialog.isShowing()) {
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMessage("离线地图下载中");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
                progressDialog.setProgress(completeCode);
                break;
            case OfflineMapStatus.PAUSE: //手动暂停不提示异常
                Log.d(TAG, "pause: " + completeCode + "%," + downName);
                break;
            case OfflineMapStatus.ERROR:
                Log.e(TAG, "download:  ERROR " + downName);
                Toast.makeText(this, "网络异常，下载离线地图失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                break;
            case OfflineMapStatus.EXCEPTION_AMAP:
                Log.e(TAG, "download:  EXCEPTION_AMAP " + downName);
                Toast.makeText(this, "下载离线地图失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                break;
            case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
                Log.e(TAG, "download:  EXCEPTION_NETWORK_LOADING " + downName);
                Toast.makeText(this, "网络异常，下载离线地图失败", Toast.LENGTH_SHORT).show();
                // A network failure mid-download also pauses the download, besides dismissing the
                // dialog.
                offlineMapManager.pause();
                progressDialog.dismiss();
                break;
            case OfflineMapStatus.EXCEPTION_SDCARD:
                Log.e(TAG, "download:  EXCEPTION_SDCARD " + downName);
                Toast.makeText(this, "下载离线地图失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                break;
            // Unzipping reuses the same dialog, changing its message and resetting progress to the
            // unzip percentage.
            case OfflineMapStatus.UNZIP:
                Log.d(TAG, "unzip: " + completeCode + "%," + downName);
                progressDialog.setMessage("离线地图解压中");
                progressDialog.setProgress(completeCode);
                break;
            case OfflineMapStatus.WAITING:
                Log.d(TAG, "WAITING: " + completeCode + "%," + downName);
                break;
        }
    }

    /**
     * Only download events are used; update checks and removals are ignored.
     */
    @Override
    public void onCheckUpdate(boolean b, String s) {

    }

    @Override
    public void onRemove(boolean b, String s, String s1) {

    }

    //提交巡查方式申请
    private void submitPatrolMode(final InspectLakeListBean.RowsBean bean) {
        // Maps the lake type to waterType: lake gives "1", reservoir gives "2", and any other type
        // leaves it empty.
        String type = "";
        switch (bean.getLakeOrRovirType()) {
            case "湖泊":
                type = "1";
                break;
            case "水库":
                type = "2";
                break;
        }

        // An empty patrolWays counts as "1". The two switches request the opposite mode: "1" gives
        // lastWay 0 and patrolWay "2", "2" gives lastWay 1 and patrolWay "1", and any other value
        // such as "3" gives lastWay -1 and an empty patrolWay. Both apply buttons call this, so
        // the requested mode depends on the row's last mode, not on which button was pressed.
        String lastPatrolWay = "";
        if (TextUtils.isEmpty(bean.getPatrolWays())) {
            lastPatrolWay = "1";
        } else {
            lastPatrolWay = bean.getPatrolWays();
        }
        int lastWay;
        switch (lastPatrolWay) {
            case "1": {
                lastWay = 0;
                break;
            }
            case "2": {
                lastWay = 1;
                break;
            }
            default: {
                lastWay = -1;
                break;
            }
        }
        // 申请切换到与上次相反的巡查方式
        String patrolWay;

        switch (lastWay) {
            case 0:
                patrolWay = "2";
                break;
            case 1:
                patrolWay = "1";
                break;
            default:
                patrolWay = "";
                break;
        }
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/waterPatrolMode/insert")
                .addParams("waterId", bean.getLakeId())
                .addParams("waterType", type)
                .addParams("applyUser", AppUtils.getEmployeeId())
                .addParams("lastPatrolWay", lastPatrolWay)
                .addParams("patrolWay", patrolWay)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectLakeListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectLakeListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A "success" result toasts and reloads so the row shows its new application
                    // state; other results pass msg to handleRequestError, and an unparsable body
                    // shows a failure toast.
                    private void parseResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("success".equals(jsonObject.optString("result"))) {
                                Toast.makeText(InspectLakeListActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                reload();
                            } else {
                                AppUtils.handleRequestError(InspectLakeListActivity.this, jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InspectLakeListActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Allowed only when isApplication parses as true; Boolean.valueOf is true only for "true" in
     * any letter case, so values like "1" count as not allowed and show the not-available toast.
     */
    private void confirmOnlineApply(int position) {
        final InspectLakeListBean.RowsBean bean = adapter.getItem(position);
        if (!TextUtils.isEmpty(bean.getIsApplication()) && Boolean.valueOf(bean.getIsApplication())) {
            String tips = "是否申请" + bean.getLakeName() + "进行在线巡查";
            new ActionDialog(this, R.style.dialog, tips, new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        submitPatrolMode(bean);
                    }
                }
            }).show();
        } else {
            Toast.makeText(this, "不可申请或者审核中", Toast.LENGTH_SHORT).show();
        }


    }

    //确认是否申请离线巡查
    private void confirmOfflineApply(int position) {
        final InspectLakeListBean.RowsBean bean = adapter.getItem(position);
        if (!TextUtils.isEmpty(bean.getIsApplication()) && Boolean.valueOf(bean.getIsApplication())) {
            String tips = "是否申请" + bean.getLakeName() + "进行离线巡查";
            new ActionDialog(this, R.style.dialog, tips, new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        submitPatrolMode(bean);
                    }
                }
            }).show();
        } else {
            Toast.makeText(this, "不可申请或者审核中", Toast.LENGTH_SHORT).show();
        }


    }

    //上传日志
    private void openUploadLog() {
        // The upload screen needs the network; it is started for result 103, and a 104 result
        // reloads the list.
        if (AppUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(InspectLakeListActivity.this, OfflineInspectFeedbackActivity.class);
            startActivityForResult(intent, 103);
        } else {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a new online inspection with isContinue false; not started for a result, so returning
     * does not reload the list.
     */
    private void startLakeInspect(InspectLakeListBean.RowsBean rowsBean) {
        Intent intent = new Intent(this, InspectLakeActivity.class);
        intent.putExtra("lakeId", rowsBean.getLakeId());
        intent.putExtra("sdata", rowsBean.getSdata());
        intent.putExtra("lakeName", rowsBean.getLakeName());
        intent.putExtra("lakeCode", rowsBean.getLakeCode());
        intent.putExtra("isContinue", false);
        startActivity(intent);
    }


    /**
     * The swipe spinner is shown only for page 1, while later pages use the adapter's load-more
     * footer. The request is tagged so reload and onDestroy can cancel it.
     */
    private void fetchLakeList() {
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryLakeLakeHeadListForInsertNew0708.action")
                .addParams("workPlanDetail.type", "1")
                .addParams("page", "" + page)
                .addParams("rows", "" + 15)
                .tag("requestLakeList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "loadData()", e);
                        // A request cancelled by reload is followed by a new one, which stops
                        // the spinner and sets the footer.
                        if (call.isCanceled()) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // Steps the page back on failure, e.g. a failed page 3 leaves page 2, so
                        // the next load-more asks for page 3 again.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                        Toast.makeText(InspectLakeListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    private void parseResponse(String response, int id) {
                        Log.i(TAG, "response = " + response);
                        Gson gson = new Gson();
                        // Each row gets the list-level canSwitchModle, the employee id that lets
                        // cached rows be filtered per employee in loadLakeListFromDb, and its
                        // local-data flag.
                        final InspectLakeListBean bean = gson.fromJson(response, InspectLakeListBean.class);

                        if ("success".equals(bean.getResult())) {
                            List<InspectLakeListBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                String canSwitchModle = bean.getCanSwitchModle();
                                for (InspectLakeListBean.RowsBean listBean : rows) {
                                    listBean.setCanSwitchModle(canSwitchModle);
                                    listBean.setEmployeeId(AppUtils.getEmployeeId());
                                    if (!TextUtils.isEmpty(localLakeId)) {
                                        listBean.setHasLocalInspectData(localLakeId.equals(listBean.getLakeId()));
                                    } else {
                                        listBean.setHasLocalInspectData(false);
                                    }
                                }

                                // 绑定数据
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                                saveLakeList(rows);
                            } else {
                                if (page == 1) {
                                    Toast.makeText(InspectLakeListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Ends paging once loaded rows reach the server total, e.g. total 32
                            // loads 15, 15 and 2 rows and ends after the third page; an empty
                            // first page with total 0 ends at once.
                            if (adapter.getData().size() >= bean.getTotal()) {
                                adapter.loadMoreEnd();
                            }

                        } else {
                            // A non-success result is handled like a network failure, stepping the
                            // page back and marking load-more failed.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(InspectLakeListActivity.this, bean.getMessage());
                        }

                        // Only page 1 started the spinner, so only page 1 stops it here.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    //加载当前登录用户的湖泊列表
    private void loadLakeListFromDb() {
        // Reads cached rows for the current employee and recomputes each local-data flag, since
        // the stored flag may predate the latest track points. When nothing is cached the list is
        // left unchanged.
        List<InspectLakeListBean.RowsBean> rowsBeen = DataSupport
                .where("employeeId = ?", AppUtils.getEmployeeId()).find(InspectLakeListBean.RowsBean.class);
        if (rowsBeen.size() > 0) {
            refreshLayout.setRefreshing(false);
            for (InspectLakeListBean.RowsBean listBean : rowsBeen) {
                if (!TextUtils.isEmpty(localLakeId)) {
                    listBean.setHasLocalInspectData(localLakeId.equals(listBean.getLakeId()));
                } else {
                    listBean.setHasLocalInspectData(false);
                }
            }
            adapter.replaceData(rowsBeen);
            // The cache is not paged, so load-more is ended right away.
            adapter.loadMoreEnd();
        }
    }

    //存储数据
    private void saveLakeList(final List<InspectLakeListBean.RowsBean> lakes) {
        // Rows are saved or updated by lakeId, so fetching the same page again updates existing
        // records instead of adding duplicates; nothing is queued once onDestroy has shut the
        // executor down.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    for (InspectLakeListBean.RowsBean bean : lakes) {
                        bean.saveOrUpdate("lakeId = ?", bean.getLakeId());
                    }
                }
            }
        });
        if (!executor.isShutdown()) {
            executor.execute(thread);
        }
    }

    /**
     * Asks the server for the current user's plans with planStatus "3"; any returned rows are
     * treated as unfinished. The non-cancelable dialog blocks other taps until either callback
     * dismisses it.
     */
    private void loadInspectPlanList() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryList0710.action")
                .addParams("workPlanDetail.outWorker.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("workPlanDetail.planStatus", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "loadInspectPlanList()", e);
                        progressDialog.dismiss();
                        Toast.makeText(InspectLakeListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    private void parseResponse(String response, int id) {

                        progressDialog.dismiss();

                        Gson gson = new Gson();
                        InspectRecordBean bean = gson.fromJson(response, InspectRecordBean.class);
                        String result = bean.getResult();

                        // On a non-success result nothing else happens; the dialog is simply
                        // dismissed.
                        if ("success".equals(result)) {
                            List<InspectRecordBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                //有未结束的巡查记录
                                showUnfinishedRecordDialog(rows.size(), rows.get(0));
                            } else {
                                //无未结束的巡查记录，开始巡湖
                                InspectLakeListBean.RowsBean rowsBean = adapter.getItem(selectedPosition);
                                startLakeInspect(rowsBean);
                            }

                        }
                    }
                });
    }

    // 提示未完成记录对话框
    private void showUnfinishedRecordDialog(final int count, final InspectRecordBean.RowsBean record) {
        // The message is chosen from the first record's type. With exactly one record the confirm
        // button resumes it on the lake or river screen, and with more than one it opens the plan
        // list instead.
        final String type = record.getType();
        String title = "提示";
        String message = "";

        if ("巡湖".equals(type)) {
            message = "您有未结束的巡湖记录，请前往处理！";
        } else {
            message = "您有未结束的巡河记录，请前往处理！";
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("去处理", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (count == 1) {

                            if ("巡湖".equals(type)) {
                                resumeLakeInspect(record);
                            } else {
                                resumeRiverInspect(record);
                            }
                        } else if (count > 1) {
                            Intent intent = new Intent(InspectLakeListActivity.this, InspectingPlanListActivity.class);
                            startActivity(intent);
                        }

                    }
                })
                .setNegativeButton("取消", null)
                .create();

        dialog.show();
    }

    /**
     * River chiefs get a different screen, which alone receives sdata. remainTime is turned into
     * time left from a five-minute (300000 ms) window: 300000 or more gives 0, zero or less gives
     * 300000, and e.g. 120000 gives 180000. An empty remainTime adds no extra.
     */
    private void resumeRiverInspect(InspectRecordBean.RowsBean bean) {
        Intent intent = new Intent();
        if (AppUtils.isRiverChief()) {
            intent.setClass(this, InspectRiverNewActivity.class);
            intent.putExtra("sdata", bean.getSdata());
        } else {
            intent.setClass(this, InspectRiverForMasterActivity.class);
        }
        intent.putExtra("reachId", bean.getReachId());
        intent.putExtra("reachName", bean.getReachName());
        intent.putExtra("reachCode", bean.getReachCode());
        intent.putExtra("isContinue", true);
        intent.putExtra("workTrace", bean.getWorkTraceGCJ());
        intent.putExtra("startRealTime", "" + bean.getStartRealTime());
        intent.putExtra("workPlanDetailId", "" + bean.getWorkPlanDetailId());

        if (!TextUtils.isEmpty(bean.getRemainTime())) {
            long remainTime = Long.parseLong(bean.getRemainTime());

            if (remainTime >= 1000 * 60 * 5) {
                intent.putExtra("remainTime", 0);
            } else if (remainTime <= 0) {
                intent.putExtra("remainTime", 1000L * 60 * 5);
            } else {
                long time = 1000 * 60 * 5 - remainTime;
                intent.putExtra("remainTime", time);
            }
        }
        startActivity(intent);
    }

    /**
     * Same extras and remaining-time conversion as the river version, but it always opens the lake
     * inspection screen.
     */
    private void resumeLakeInspect(InspectRecordBean.RowsBean bean) {
        Intent intent = new Intent();
        intent.setClass(this, InspectLakeActivity.class);
        intent.putExtra("lakeId", bean.getLakeId());
        intent.putExtra("sdata", bean.getSdata());
        intent.putExtra("lakeName", bean.getLakeName());
        intent.putExtra("lakeCode", bean.getLakeCode());
        intent.putExtra("isContinue", true);
        intent.putExtra("workTrace", bean.getWorkTraceGCJ());
        intent.putExtra("startRealTime", "" + bean.getStartRealTime());
        intent.putExtra("workPlanDetailId", "" + bean.getWorkPlanDetailId());

        if (!TextUtils.isEmpty(bean.getRemainTime())) {
            long remainTime = Long.parseLong(bean.getRemainTime());

            if (remainTime >= 1000 * 60 * 5) {
                intent.putExtra("remainTime", 0);
            } else if (remainTime <= 0) {
                intent.putExtra("remainTime", 1000L * 60 * 5);
            } else {
                long time = 1000 * 60 * 5 - remainTime;
                intent.putExtra("remainTime", time);
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code pairs with one result code: 103 from the upload screen expects 104,
        // and 105 from the offline screen expects 106. Either match reloads, and any other result
        // leaves the list as it is.
        switch (requestCode) {
            case 103:
                if (resultCode == 104) {
                    reload();
                }
                break;
            case 105:
                if (resultCode == 106) {
                    reload();
                }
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
        // Cancelling the tagged request keeps a late response from touching this activity after
        // destruction. shutdown still lets saves already queued finish, and the map manager is
        // released last.
        OkHttpUtils.getInstance().cancelTag("requestLakeList");

        if (executor != null) {
            executor.shutdown();
        }
        if (offlineMapManager != null) {
            offlineMapManager.destroy();
        }
        super.onDestroy();
    }
}
