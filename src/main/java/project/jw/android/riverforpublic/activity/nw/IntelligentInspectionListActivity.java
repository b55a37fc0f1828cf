/*
 * Shows the signed-in worker's daily inspection list in two RecyclerViews: terminals still to
 * inspect and patrols already started. Every onResume and every swipe-to-refresh clears both
 * adapters and reloads them from dailyPatrolAction_eachJsonPatrolList, using terminalArray and
 * dailyArray. Tapping a pending terminal asks the server to create a patrol and, on success, opens
 * InspectionRegistrationFormActivity with the returned dailyPatrolId. Tapping a started patrol
 * that has no result yet fetches the server time and opens the same form with the elapsed seconds
 * as "miss". Both launches also pass the terminal id, name, town, unit and worker as extras.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NWIntelligentInspectionListCompletedAdapter;
import project.jw.android.riverforpublic.adapter.NWIntelligentInspectionListNotCompleteAdapter;
import project.jw.android.riverforpublic.bean.NWIntelligentInspectionBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

/**
 * 巡检列表
 */
public class IntelligentInspectionListActivity extends AppCompatActivity {
    /**
     * Used only by the list-loading callbacks; the start and continue callbacks log under their
     * own tags.
     */
    private static final String LOG_TAG = "IntelligentInspection";

    /**
     * Spins while the list request is in flight; both the response and the error path of that
     * request turn it off.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView notCompleteRecycler;
    private RecyclerView completedRecycler;
    /**
     * The adapters hold the list data. refreshData clears their lists in place before each load,
     * and the click handlers read the tapped item from them by position.
     */
    private NWIntelligentInspectionListNotCompleteAdapter notCompleteAdapter;
    private NWIntelligentInspectionListCompletedAdapter completedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_inspection_list);

        // No load is started here, because onResume follows onCreate and triggers the first
        // refreshData.
        initViews();
    }

    private void initViews(){
        ((ImageView)findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText("日常巡检");

        refreshLayout = findViewById(R.id.swipeRefresh);
        notCompleteRecycler = findViewById(R.id.recycler_not_complete);
        // Sets the colour of the pull-to-refresh spinner.
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Nested scrolling is off on both lists, so neither scrolls on its own.
        notCompleteRecycler.setNestedScrollingEnabled(false);
        notCompleteRecycler.setLayoutManager(new LinearLayoutManager(this));
        notCompleteAdapter = new NWIntelligentInspectionListNotCompleteAdapter();
        notCompleteRecycler.setAdapter(notCompleteAdapter);

        completedRecycler = findViewById(R.id.recycler_completed);
        completedRecycler.setNestedScrollingEnabled(false);
        completedRecycler.setLayoutManager(new LinearLayoutManager(this));
        completedAdapter = new NWIntelligentInspectionListCompletedAdapter();
        completedRecycler.setAdapter(completedAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe takes the same path as onResume: clear both lists, then reload.
                refreshData();
            }
        });

        notCompleteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A pending terminal has no patrol id yet, so startInspection obtains one from the
                // server before the form opens.
                startInspection(notCompleteAdapter.getData().get(position).getTerminalInformationId(),
                        notCompleteAdapter.getData().get(position).getTerminalName(),
                        notCompleteAdapter.getData().get(position).getTown(),
                        notCompleteAdapter.getData().get(position).getPatrolUnit(),
                        notCompleteAdapter.getData().get(position).getOutWorker());
            }
        });

        completedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A started patrol with no start time cannot have its elapsed time computed, so it
                // is rejected with 数据错误.
                if(TextUtils.isEmpty(completedAdapter.getData().get(position).getStartPatrolTime())){
                    Toast.makeText(MyApp.getAppContext(), "数据错误", Toast.LENGTH_SHORT).show();
                }else {
                    // Only patrols with an empty inspectionResult are resumed. Tapping one that
                    // already has a result does nothing.
                    if(TextUtils.isEmpty(completedAdapter.getData().get(position).getInspectionResult())) {
                        continueInspection(completedAdapter.getData().get(position).getStartPatrolTime(),
                                completedAdapter.getData().get(position).getDailyPatrolId(),
                                completedAdapter.getData().get(position).getTerminalInformationId(),
                                completedAdapter.getData().get(position).getTerminalName(),
                                completedAdapter.getData().get(position).getTown(),
                                completedAdapter.getData().get(position).getPatrolUnit(),
                                completedAdapter.getData().get(position).getOutWorker());
                    }
                }
            }
        });
    }

    /**
     * Posts the terminal id and the worker's employee id to create a patrol record. On "success",
     * the response's dailyPatrolId and the passed-in display fields go to the form; otherwise the
     * server's message goes to AppUtils.handleRequestError.
     */
    private void startInspection(String terminalInformationId,
                                 String terminalName,
                                 String town,
                                 String patrolUnit,
                                 String outWorker){
        OkHttpUtils
                .post()
                .url(ApiUrls.serverUrl183Alt + "dailyPatrolAction_eachJsonInsert20200606.action")
                .addParams("dailyPatrol.terminalInformation.terminalInformationId", terminalInformationId)
                .addParams("dailyPatrol.patrolPersonnel.employeeId", AppUtils.getNwEmployeeId(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void parseResponse(String response, int id){
                        Log.i("loadStart", response);
                        try {
                            JSONObject result = new JSONObject(response);
                            if ("success".equals(result.optString("result"))) {
                                Intent intent = new Intent(IntelligentInspectionListActivity.this, InspectionRegistrationFormActivity.class);
                                // The patrol id comes from the server response; every other extra
                                // is copied from the tapped list item.
                                intent.putExtra("dailyPatrolId", result.optString("dailyPatrolId"));
                                intent.putExtra("terminalInformationId", terminalInformationId);
                                intent.putExtra("terminalName", terminalName);
                                intent.putExtra("town", town);
                                intent.putExtra("patrolUnit", patrolUnit);
                                intent.putExtra("outWorker", outWorker);
                                startActivity(intent);
                            } else {
                                AppUtils.handleRequestError(MyApp.getAppContext(), result.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    /**
     * Resumes an unfinished patrol. The request sends no parameters and only returns the server
     * clock, so the elapsed time does not depend on the device's clock.
     */
    private void continueInspection(String startTime, final String dailyPatrolId,
                                    final String terminalInformationId, final String terminalName,
                                    final String town, final String patrolUnit, final String outWorker){
        OkHttpUtils
                .post()
                .url(ApiUrls.serverUrl183Alt + "dailyPatrolAction_eachJsonQueryForServerTime.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void parseResponse(String response, int id){
                        Log.i("loadContinue", response);
                        try {
                            JSONObject result = new JSONObject(response);
                            if ("success".equals(result.optString("result"))) {
                                // Both values are treated as millisecond timestamps, and the
                                // difference is divided by 1000 and truncated to whole seconds.
                                // Example: startTime parsing to 5,000,000 and serverTime 5,090,500
                                // gives 90,500 / 1000 = 90. optLong yields 0 when serverTime is
                                // absent.
                                Long serverTime = result.optLong("serverTime");
                                Long startTimeMills = DateUtils.parseDateTime(startTime);
                                int miss = (int) ((serverTime - startTimeMills)/1000);
                                Intent intent = new Intent(IntelligentInspectionListActivity.this, InspectionRegistrationFormActivity.class);
                                // The elapsed seconds go to the form under "miss", alongside the
                                // existing patrol id rather than a new one.
                                intent.putExtra("miss", miss);
                                intent.putExtra("dailyPatrolId", dailyPatrolId);
                                intent.putExtra("terminalInformationId", terminalInformationId);
                                intent.putExtra("terminalName", terminalName);
                                intent.putExtra("town", town);
                                intent.putExtra("patrolUnit", patrolUnit);
                                intent.putExtra("outWorker", outWorker);
                                startActivity(intent);
                            } else {
                                AppUtils.handleRequestError(MyApp.getAppContext(), result.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    @Override
    protected void onResume() {
        // The lists are rebuilt each time this screen returns to the foreground, including after
        // the form screen is closed.
        super.onResume();

        refreshData();
    }

    /**
     * Clears both adapters' backing lists in place and notifies them before reloading, so the next
     * addData appends to empty lists instead of stacking onto the old results.
     */
    private void refreshData(){
        notCompleteAdapter.getData().clear();
        completedAdapter.getData().clear();
        notCompleteAdapter.notifyDataSetChanged();
        completedAdapter.notifyDataSetChanged();
        loadInspectionList();
    }

    private void loadInspectionList(){
        // The spinner turns on before the request; parseResponse and onError each switch it off.
        refreshLayout.setRefreshing(true);
        OkHttpUtils
                .post()
                .url(ApiUrls.serverUrl183Alt + "dailyPatrolAction_eachJsonPatrolList.action")
                .addParams("employeeId", AppUtils.getNwEmployeeId(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(LOG_TAG, "Exception : "+e);
                        if(e instanceof SocketTimeoutException){
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    public void parseResponse(String response, int id){
                        Log.i(LOG_TAG, "loadData:"+response);
                        // The spinner stops before parsing, so it also stops when the body cannot
                        // be read.
                        refreshLayout.setRefreshing(false);
                        // A null bean, returned when the text does not parse, is handled as a
                        // failed request and leaves both lists empty.
                        NWIntelligentInspectionBean bean = AppUtils.fromJsonOrNull(response, NWIntelligentInspectionBean.class);
                        if (bean == null) {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if("success".equals(bean.getResult())){
                            // emptyCount counts the empty lists. A value of 2 means both are empty
                            // or missing, and only then is "暂无数据" shown.
                            int emptyCount= 0;
                            // A null list and an empty list count the same way. terminalArray
                            // feeds the pending adapter and dailyArray the started one.
                            if(bean.getTerminalArray() == null || bean.getTerminalArray().size()==0){
                                emptyCount += 1;
                            }else {
                                notCompleteAdapter.addData(bean.getTerminalArray());
                            }
                            if(bean.getDailyArray() == null || bean.getDailyArray().size()==0){
                                emptyCount += 1;
                            }else {
                                completedAdapter.addData(bean.getDailyArray());
                            }
                            if(emptyCount == 2){
                                Toast.makeText(IntelligentInspectionListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // A non-success result passes the server's message to the shared error
                            // handler, and both lists stay empty.
                            AppUtils.handleRequestError(IntelligentInspectionListActivity.this, bean.getMessage());
                        }
                    }

                });

    }


}
