/*
 * Shows the signed-in employee's points screen: an annual total, a daily score and a list of
 * point-earning tasks. The annual total and the task list come from two separate POST requests,
 * each keyed by the employee id. Before each pair of requests, the code resets a shared counter of
 * outstanding requests to two. Every response or error path calls onRequestFinished once, and that
 * method hides the swipe-refresh spinner when the counter reaches zero. Tapping a task row sends
 * the user, by the task's rule id, to the screen where that task can be carried out. Toolbar,
 * header and dialog taps open history, help or reporting screens.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.IWantToReportActivity;
import project.jw.android.riverforpublic.activity.SuperiorSupervisorListActivity;
import project.jw.android.riverforpublic.activity.master.HandleQuestionNewActivity;
import project.jw.android.riverforpublic.activity.master.HandleQuestionNewActivity3;
import project.jw.android.riverforpublic.activity.master.InspectListActivity;
import project.jw.android.riverforpublic.activity.master.VolunteerInspectRiverListActivity;
import project.jw.android.riverforpublic.adapter.IntegralTaskAdapter;
import project.jw.android.riverforpublic.bean.IntegralTaskBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.dialog.SupervisorChoiceDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * The activity is its own click listener for plain views and for the task adapter's child views,
 * so onClick and onItemChildClick dispatch on view id and on row data.
 */
public class MyIntegralActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private TextView annualIntegralView, dailyIntegralView, integralConvertibleView, helpView;
    /**
     * A two-option dialog built in initViews; its option views are dispatched by their current
     * label text rather than by any stored state.
     */
    private Dialog photoDialog;
    private TextView takePhotoView, recordVideoView;
    private RecyclerView recyclerView;
    private IntegralTaskAdapter taskAdapter;
    private SwipeRefreshLayout refreshLayout;
    private final String logTag = "MyIntegral";
    /**
     * Read once in onCreate and sent as the employeeId parameter of both requests; it stays an
     * empty string until then.
     */
    String employeeId = "";

    /**
     * Counts requests still outstanding, and must equal the number of loads just started, because
     * each of their callbacks decrements it exactly once through onRequestFinished.
     */
    private int pendingRequests = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, and the layout flags let the content draw
        // behind the status bar, which is then tinted.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_009aff));
        }
        setContentView(R.layout.activity_my_integral);
        // Paired with unregister in onDestroy; EventBus refuses to register a class with no
        // subscriber method, which onEventMainThread provides.
        EventBus.getDefault().register(this);

        employeeId = MyApp.getInstance().getEmployeeId();

        // No data is loaded here, because onResume always follows onCreate and starts the first
        // load.
        initViews();
    }

    /**
     * Posts to the task-list endpoint; the body is handed to responseIntegralTask, and the tag
     * lets onDestroy cancel the call.
     */
    private void loadIntegralTasks() {
        OkHttpUtils
                .post()
                .url(ApiUrls.defaultScoreUrl + "phoneEmployeeScore/employeeCommonPointsList")
                .addParams("employeeId", employeeId)
                .tag("integralTask")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        responseIntegralTask(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A timeout gets its own toast, and an exception whose message is
                        // "Canceled" or "Socket closed" is treated as a cancelled call and only
                        // logged, so closing the screen raises no network-error toast.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyIntegralActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                            Toast.makeText(MyIntegralActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.i(logTag, "responseIntegralTask() Canceled");
                        }
                        // Counted even on failure, so a failed request still lets the spinner stop
                        // once the other one ends.
                        onRequestFinished();
                    }
                });
    }

    /**
     * Posts to the annual-score endpoint; unlike the task list, its body is parsed by hand in
     * responseIntegralNumber.
     */
    private void loadIntegralNumber() {
        OkHttpUtils
                .post()
                .url(ApiUrls.defaultScoreUrl + "phoneEmployeeScore/employeeCommonScores")
                .addParams("employeeId", employeeId)
                .tag("integralNumber")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        responseIntegralNumber(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyIntegralActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                            Toast.makeText(MyIntegralActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.i(logTag, "responseIntegralNumber() Canceled");
                        }
                        onRequestFinished();
                    }
                });
    }

    private void initViews() {
        ImageView leftIv = (ImageView) findViewById(R.id.img_toolbar_back);
        leftIv.setOnClickListener(this);

        ImageView rightIv = (ImageView) findViewById(R.id.img_toolbar_right);
        rightIv.setOnClickListener(this);

        annualIntegralView = (TextView) findViewById(R.id.tv_annualIntegral);
        annualIntegralView.setOnClickListener(this);
        dailyIntegralView = (TextView) findViewById(R.id.tv_myDaliyIntegral);

        integralConvertibleView = (TextView) findViewById(R.id.tv_integral_convertible);
        integralConvertibleView.setOnClickListener(this);
        helpView = (TextView) findViewById(R.id.tv_help);
        helpView.setOnClickListener(this);

        // The dialog inflates its own layout, so its option views are found through that inflated
        // view rather than the activity.
        photoDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        takePhotoView = (TextView) view.findViewById(R.id.tv_dialog_takePhoto);
        recordVideoView = (TextView) view.findViewById(R.id.tv_dialog_recordVideo);
        recordVideoView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        photoDialog.setContentView(view);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        recyclerView.setNestedScrollingEnabled(false);
        taskAdapter = new IntegralTaskAdapter();
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setOnItemChildClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_frameLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A swipe clears the list, resets the counter to two and fires both loads; their order
        // does not matter because both share one counter.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                taskAdapter.getData().clear();
                taskAdapter.notifyDataSetChanged();
                pendingRequests = 2;
                loadIntegralNumber();
                loadIntegralTasks();
            }
        });
        // Shows the spinner at once; onResume sets it again before loading.
        refreshLayout.setRefreshing(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_toolbar_right:
                startActivity(new Intent(this, MyIntegralHistoryActivity.class));
                break;
            case R.id.tv_annualIntegral:
                startActivity(new Intent(this, MyIntegralHistoryTotalActivity.class));
                break;
            case R.id.tv_integral_convertible:
                Toast.makeText(this, "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_help:
                startActivity(new Intent(this, MyIntegralHelpActivity.class));
                break;
            case R.id.tv_dialog_takePhoto:
                // The target depends on the option's visible label, so a label that matches
                // neither case opens nothing but still dismisses the dialog.
                switch (takePhotoView.getText().toString()) {
                    case "投诉问题":
                        startActivity(new Intent(this, IWantToReportActivity.class));
                        break;
                    case "投诉处理":
                        startActivity(new Intent(this, HandleQuestionNewActivity3.class));
                        break;
                }
                photoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                switch (recordVideoView.getText().toString()) {
                    case "问题上报":
                        // Reporting a problem first needs an inspection, so the inspection list
                        // opens only if the user confirms.
                        new ActionDialog(this, R.style.dialog, "需先巡河/湖，要继续吗？", new ActionDialog.OnDialogActionListener() {
                            @Override
                            public void onResult(Dialog dialog, boolean confirmed) {
                                if (confirmed) {
                                    startActivity(new Intent(MyIntegralActivity.this, InspectListActivity.class));
                                }
                            }
                        }).show();
                        break;
                    case "问题处理":
                        startActivity(new Intent(this, HandleQuestionNewActivity3.class).putExtra("menuName", "问题处理"));
                        break;
                }
                photoDialog.dismiss();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data, which replaceData fills from the last
        // task response.
        IntegralTaskBean.DataBean.RowsBean item = taskAdapter.getData().get(position);
        // Tasks already at the cycle's highest score are not actionable, unless the score is a deduction
        if (item.getHighestScoreInCycle().equals(item.getCycleScore())) {
            if (!item.getCycleScore().contains("-")) {
                return;
            }
        }
        // Each rule id maps to the screen where that task is performed, and ids not listed here do
        // nothing.
        switch (item.getRuleId()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 54:
            case 55:
            case 56:
                // Matching is by substring of the role text, and it is checked before the
                // volunteer flag. A user who is both a river or lake chief and a volunteer
                // therefore goes to the chief's inspection list.
                String role = AppUtils.getRole();
                if (role.contains("河湖长") || role.contains("河长") || role.contains("湖长")) {
                    startActivity(new Intent(this, InspectListActivity.class));
                } else {
                    if (AppUtils.isWaterVolunteer()) {
                        startActivity(new Intent(this, VolunteerInspectRiverListActivity.class));
                    } else {
                        Toast.makeText(this, "抱歉，您没有巡河权限。", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 5:
                startActivity(new Intent(this, HandleQuestionNewActivity.class).putExtra("menuName", "问题处理"));
                break;
            case 6:
                startActivity(new Intent(this, IWantToReportActivity.class));
                break;
            case 10:
                startActivity(new Intent(this, SupervisoryListActivity.class));
                break;
            case 11:
                // Rule 11 offers a choice between two supervision lists instead of opening one
                // screen directly.
                showHandleSuperiorDialog();
                break;
            case 15:
                startActivity(new Intent(this, RiverSuggestActivity.class));
                break;
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                startActivity(new Intent(this,IntegralCheckDeductListActivity.class));
                break;
            case 90:
                // Opens the question-handling screen with its origin, menu name and a
                // pending-status filter as extras.
                startActivity(new Intent(this,HandleQuestionNewActivity3.class).putExtra("from","MyIntegralActivity").putExtra("menuName", "问题处理").putExtra("processStatus","未处理"));
                break;
            case 93:
                startActivity(new Intent(this, HandleQuestionNewActivity3.class).putExtra("from","MyIntegralActivity").putExtra("menuName", "问题处理").putExtra("process","未处理"));
                break;
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag("integralNumber");
        OkHttpUtils.getInstance().cancelTag("integralTask");
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        pendingRequests = 2;
        refreshLayout.setRefreshing(true);
        taskAdapter.getData().clear();
        taskAdapter.notifyDataSetChanged();
        loadIntegralTasks();
        loadIntegralNumber();
    }

    /**
     * Applies the task response, returning early on an empty body, "[]", "[ ]" or a body that does
     * not parse into the bean. Every exit calls onRequestFinished exactly once.
     */
    private void responseIntegralTask(String response, int id) {
        Log.i("responseIntegralTask", response);
        if (TextUtils.isEmpty(response) || "[ ]".equals(response) || "[]".equals(response)) {
            onRequestFinished();
            return;
        }
        IntegralTaskBean bean = AppUtils.fromJsonOrNull(response, IntegralTaskBean.class);
        if (bean == null) {
            onRequestFinished();
            return;
        }
        if ("success".equals(bean.getResult())) {
            // The daily score is written only when present, so a missing score leaves the previous
            // text in place.
            if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getDailyScore())) {
                dailyIntegralView.setText(bean.getData().getDailyScore());
            }
            List<IntegralTaskBean.DataBean.RowsBean> rows = bean.getData() != null ? bean.getData().getRows() : null;
            // An empty or missing row list leaves the list as onResume or the swipe cleared it,
            // which is empty.
            if (rows != null && rows.size() > 0) {
                taskAdapter.replaceData(rows);
            }

        } else {
            // A non-success result passes the server's msg field to the shared error handler.
            AppUtils.handleRequestError(this, bean.getMsg());
        }
        onRequestFinished();
    }

    /**
     * Applies the annual-score response. The data field is read as a string, so
     * {"result":"success","data":350} shows "350". A body that is not a JSON object lands in the
     * catch block and still decrements the counter.
     */
    private void responseIntegralNumber(String response, int id) {
        Log.i("responseIntegralNumbe", response);
        if (TextUtils.isEmpty(response) || "[]".equals(response)) {
            onRequestFinished();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            if ("success".equals(result)) {
                String data = jsonObject.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    // A missing data field gives an empty string, which leaves the previous annual
                    // total showing.
                    annualIntegralView.setText(data);
                }
            } else {
                // Errors here are read from the message field, unlike the task response, which
                // uses msg.
                AppUtils.handleRequestError(this, jsonObject.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onRequestFinished();
    }

    // Stops the refresh indicator once both requests have completed
    private void onRequestFinished() {
        // With two requests the counter goes 2 to 1 to 0, and the spinner hides on the second
        // call. The less-or-equal test keeps it hidden if any further callback decrements the
        // counter below zero.
        pendingRequests--;
        if (pendingRequests <= 0) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shows a choice dialog: one option opens the superior supervisor list and the other the
     * user's own supervisory list, under the fragment tag IntegralHandleSuperior.
     */
    private void showHandleSuperiorDialog() {
        SupervisorChoiceDialog.newInstance(null)
                .setSuperiorListener(new SupervisorChoiceDialog.OnSuperiorSupervisorListener() {
                    @Override
                    public void onSuperiorSelected(DialogFragment dialogFragment) {
                        startActivity(new Intent(MyIntegralActivity.this, SuperiorSupervisorListActivity.class));
                    }
                })
                .setMySupervisorListener(new SupervisorChoiceDialog.OnMySupervisorListener() {
                    @Override
                    public void onMySupervisorSelected(DialogFragment dialogFragment) {
                        startActivity(new Intent(MyIntegralActivity.this, SupervisoryListActivity.class));
                    }
                })
                .show(getSupportFragmentManager(), "IntegralHandleSuperior");
    }

}
