/*
 * Shows one inspection record's details for a deduction entry, loading them in a fixed chain.
 * onCreate reads the record id and the list item from the launching intent. loadWorkPlanDetail
 * then fetches the record and fills the text views. Only when that succeeds does it store the
 * server's workPlanDetailId and call loadFlowData to fill the audit-flow list. The same stored id
 * is what loadTrace sends when the trace button is tapped. The recheck button passes the list item
 * to IntegralReCheckApplyActivity, and this screen closes when that returns the expected result.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.InspectTrajectoryNewActivity;
import project.jw.android.riverforpublic.adapter.InspectCheckDetailFlowAdapter;
import project.jw.android.riverforpublic.bean.InspectCheckDetailFlowBean;
import project.jw.android.riverforpublic.bean.IntegralCheckDeductListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 河长查看绿币扣分详情
 */
public class IntegralCheckDeductDetailForInspectActivity extends AppCompatActivity {

    private static final String TAG = "河长查看绿币扣分详情";

    /**
     * Fields marked with BindView are assigned by ButterKnife.bind in onCreate and are null until
     * then.
     */
    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Holds the audit-flow steps. Rows are only ever appended, by loadFlowData.
     */
    InspectCheckDetailFlowAdapter adapter;
    /**
     * Read from the intent extra "eventId" and sent as the workPlanDetailId parameter of the
     * detail request only. The flow and trace requests use the id that the detail response
     * returns.
     */
    String eventId;// 巡查记录id
    /**
     * The list item parcelled in by the caller. Its audit status decides whether the recheck
     * button is shown, and it is passed on as the "bean" extra to the recheck screen.
     */
    IntegralCheckDeductListBean.DataBean.ListBean bean;

    @BindView(R.id.activity_inspect_record_detail_code)
    TextView tvCode;
    @BindView(R.id.activity_inspect_record_detail_isValidity)
    CustomTextView isValidity;
    @BindView(R.id.tv_river_lake_type)
    TextView tvRiverLakeType;
    @BindView(R.id.tv_river_lake_name)
    TextView tvRiverLakeName;
    @BindView(R.id.tv_inspect_state)
    TextView tvInspectState;
    @BindView(R.id.activity_inspect_record_detail_length)
    TextView tvLength;
    @BindView(R.id.activity_inspect_record_detail_outWorker)
    TextView tvOutWorker;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_inspect_startTime)
    TextView tvInspectStartTime;
    @BindView(R.id.tv_inspect_endTime)
    TextView tvInspectEndTime;
    @BindView(R.id.tv_workTrace)
    TextView tvWorkTrace;

    /**
     *  流程列表的head和footer
     */
    @BindView(R.id.view_recycler_head)
    View viewRecyclerHead;
    @BindView(R.id.view_recycler_footer)
    View viewRecyclerFooter;

    /**
     * Made visible by initView only when the item's audit status equals "可复审". Nothing in this
     * class hides it again.
     */
    @BindView(R.id.tv_check)
    CustomTextView  tvRecheckApply;    // 重新复审申请

    /**
     * Starts as "" so that a trace tap before the detail response arrives does nothing. It is set
     * from the detail response, and stays "" if that key is missing, because optString falls back
     * to an empty string.
     */
    String workPlanDetailId = ""; // 从接口得到的详情id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_check_deduct_detail_for_inspect);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        // Both extras are read before initView, because initView reads the audit status from bean.
        eventId = getIntent().getStringExtra("eventId");
        bean = getIntent().getParcelableExtra("bean");
        initView();
        // Starts the request chain. The flow list is requested only from inside the detail
        // response handler, because it needs the id that the detail returns.
        loadWorkPlanDetail();
    }

    private void initView() {
        tvTitle.setText("巡查信息");
        // 流程
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);
        adapter = new InspectCheckDetailFlowAdapter();
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);

        if ("可复审".equals(bean.getAuditStatus())) {
            tvRecheckApply.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies fields from the detail JSON into the text views. optString gives "" for absent keys,
     * so a missing field shows blank. The length gets a km suffix: "3.5" becomes "3.5km", and a
     * missing length becomes just "km".
     */
    private void bindDetail(JSONObject data) {
        tvCode.setText(data.optString("workPlanDetailCode"));// 巡查记录编号
        tvRiverLakeName.setText(data.optString("waterName"));

        tvInspectState.setText(data.optString("workPlanDetailStatus")); //巡查记录状态
        tvLength.setText(data.optString("length") + "km");// 巡查长度
        tvOutWorker.setText(data.optString("employeeName"));//巡查员
        tvPhone.setText(data.optString("telephone"));//联系电话
        tvInspectStartTime.setText(data.optString("startRealTime"));//实际开始时间
        tvInspectEndTime.setText(data.optString("endRealTime")); //实际结束时间

    }

    private void loadWorkPlanDetail(){

        // Requests the record by id, passing eventId unchanged as the workPlanDetailId parameter.
        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/workPlanDetail/byId")
                .addParams("workPlanDetailId", eventId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleDetailResponse(response, id);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "loadData() Exception : " + e);
                        // Errors are split three ways. A socket timeout shows a timeout toast. A
                        // message of "Canceled" in any letter case, or exactly "Socket closed", is
                        // only logged. Anything else shows a failure toast and prints the stack
                        // trace.
                        if (e instanceof SocketTimeoutException) {
                            //判断超时异常
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage())
                                || "Socket closed".equals(e.getMessage())) {
                            //判断取消异常
                            Log.d("loadData", " == 取消请求");
                        } else {
                            Toast.makeText(MyApp.getAppContext(),"请求失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    // Only a result of "success" with a non-null data object fills the views and
                    // starts the flow request. A success without data shows an empty-data toast,
                    // other results go to AppUtils.handleRequestError with the server's msg, and
                    // malformed JSON is only printed.
                    public void handleDetailResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null){
                                    bindDetail(data);
                                    // Must be stored before loadFlowData runs, since that method
                                    // reads this field as its eventId parameter.
                                    workPlanDetailId = data.optString("workPlanDetailId");// 从接口得到的详情 id
                                    loadFlowData();
                                }else {
                                    Toast.makeText(IntegralCheckDeductDetailForInspectActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                AppUtils.handleRequestError(IntegralCheckDeductDetailForInspectActivity.this, jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 获取整个流程
     */
    private void loadFlowData() {

        // Sends the detail id from the response, not the intent's eventId, together with the fixed
        // eventType "1".
        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/patrolAudit/findDetailById")
                .addParams("eventId", workPlanDetailId)
                .addParams("eventType", "1")

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleFlowResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only shows a toast; the list and its head and footer views
                        // stay as they were.
                        Toast.makeText(IntegralCheckDeductDetailForInspectActivity.this, "获取流程失败", Toast.LENGTH_SHORT).show();
                    }

                    // Parses the response with Gson. On success with at least one step, the steps
                    // are appended and the head and footer views are shown; an empty or null list
                    // leaves them untouched. A non-success result is passed to
                    // AppUtils.handleRequestError.
                    public void handleFlowResponse(String response, int id) {
                        Gson gson = new Gson();
                        InspectCheckDetailFlowBean bean = gson.fromJson(response, InspectCheckDetailFlowBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<InspectCheckDetailFlowBean.DataBean> data = bean.getData();
                            if (data != null && data.size() > 0) {
                                adapter.addData(data);
                                viewRecyclerHead.setVisibility(View.VISIBLE);
                                viewRecyclerFooter.setVisibility(View.VISIBLE);
                            }
                        } else {
                            AppUtils.handleRequestError(IntegralCheckDeductDetailForInspectActivity.this, bean.getMsg());
                        }
                    }

                });
    }


    /**
     * 得到巡查轨迹
     */
    private void loadTrace() {
        // Called only from the trace tap, after the button has been disabled. Every outcome here
        // re-enables it so the user can try again.
        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/workPlanDetail/findTrace")
                .addParams("id", workPlanDetailId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleTraceResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(IntegralCheckDeductDetailForInspectActivity.this, "请求轨迹失败", Toast.LENGTH_SHORT).show();
                        tvWorkTrace.setEnabled(true);
                    }

                    // The trace is the "data" field read as a string. An absent or JSON-null value
                    // comes back from optString as "" or "null", and both are treated as no trace
                    // and answered with a toast. Any other value is handed to
                    // InspectTrajectoryNewActivity as the "workTrace" extra.
                    public void handleTraceResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                String workTrace = jsonObject.optString("data");
                                if (!TextUtils.isEmpty(workTrace) && !"null".equals(workTrace)) {
                                    Intent intent = new Intent(IntegralCheckDeductDetailForInspectActivity.this, InspectTrajectoryNewActivity.class);
                                    intent.putExtra("workTrace", workTrace);
                                    startActivity(intent);

                                } else {
                                    Toast.makeText(IntegralCheckDeductDetailForInspectActivity.this, "此记录暂无轨迹！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                AppUtils.handleRequestError(IntegralCheckDeductDetailForInspectActivity.this, jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the button is re-enabled on every path
                        // through this handler, including malformed JSON and the path that opens
                        // the trajectory screen.
                        tvWorkTrace.setEnabled(true);
                    }
                });
    }


    @OnClick({R.id.img_toolbar_back, R.id.tv_workTrace, R.id.tv_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_workTrace://查看轨迹
                // Ignores taps until the detail response has supplied an id.
                if (TextUtils.isEmpty(workPlanDetailId)) {
                    break;
                }
                // Disabled while the request runs so repeated taps cannot start parallel trace
                // requests.
                tvWorkTrace.setEnabled(false);
                loadTrace();
                break;
            case R.id.tv_check:// 重新申请复审
                // Request code 102 is matched in onActivityResult.
                startActivityForResult(new Intent(this, IntegralReCheckApplyActivity.class).putExtra("bean", bean), 102);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 102 with result code 200 closes this screen. Any other result, such as the
        // recheck screen being backed out of, leaves it open.
        if(requestCode == 102 && resultCode == 200) {
            finish();
        }
    }
}
