/*
 * Shows one patrol plan record received in the intent under "bean" and lets the reviewer pass it,
 * reject it, send it for re-review, or open its recorded work trace. onCreate binds the views,
 * reads the record, and fills the text fields and audit buttons through fillViews before loadFlow
 * fetches the audit steps into the list. Each server call is keyed by the record's plan detail id,
 * and all but the trace request also send eventType "1". The trace and pass buttons are disabled
 * while their request runs and enabled again if it fails. A successful pass, or a result code of
 * 200 from the reject or re-review screen, closes this screen.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.InspectTrajectoryNewActivity;
import project.jw.android.riverforpublic.adapter.InspectCheckDetailFlowAdapter;
import project.jw.android.riverforpublic.bean.InspectCheckDetailFlowBean;
import project.jw.android.riverforpublic.bean.InspectCheckListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 描述：巡查审核详情界面
 */
public class InspectCheckDetailActivity extends AppCompatActivity {

    private final String logTag = "InspectCheckDetail";

    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;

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

    @BindView(R.id.view_recycler_head)
    View viewRecyclerHead;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.view_recycler_footer)
    View viewRecyclerFooter;

    @BindView(R.id.tv_check_unpass)
    CustomTextView tvCheckUnpass;
    @BindView(R.id.tv_check_pass)
    CustomTextView tvCheckPass;
    @BindView(R.id.tv_check)
    CustomTextView tvCheck;

    //巡查计划数据
    InspectCheckListBean.DataBean.ListBean planBean;
    //流程列表适配器
    InspectCheckDetailFlowAdapter flowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_check_detail);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // planBean must not be null, because fillViews and every request read from it straight
        // away; without the "bean" extra, fillViews throws a NullPointerException.
        planBean = (InspectCheckListBean.DataBean.ListBean) intent.getParcelableExtra("bean");

        // fillViews has to run before loadFlow, because it creates flowAdapter, and the flow
        // callback adds rows to that adapter.
        fillViews();
        loadFlow();
    }

    private void fillViews() {
        tvTitle.setText("巡查信息");
        tvCode.setText(planBean.getWorkPlanDetailCode());
        tvRiverLakeName.setText(planBean.getWaterName());
        tvInspectState.setText(planBean.getWorkPlanDetailStatus());
        // The length is shown with "km" added, so a length of 3.5 is shown as "3.5km".
        tvLength.setText(planBean.getLength() + "km");
        tvOutWorker.setText(planBean.getEmployeeName());
        tvPhone.setText(planBean.getTelephone());
        tvInspectStartTime.setText(planBean.getStartRealTime());
        tvInspectEndTime.setText(planBean.getEndRealTime());
        // A switch on a String throws NullPointerException when getAuditStatus returns null. Only
        // these two branches make buttons visible; any other status leaves all three audit buttons
        // as the layout sets them.
        switch (planBean.getAuditStatus()) {
            case "待审核":
                // The pass and reject buttons appear only for a record awaiting review whose
                // isIsRecheck flag is true.
                if (planBean.isIsRecheck()) {
                    tvCheckPass.setVisibility(View.VISIBLE);
                    tvCheckUnpass.setVisibility(View.VISIBLE);
                }
                break;
            case "待复审":
                // The re-review button appears only for a record awaiting re-review whose
                // isReexamine value is exactly "1".
                if ("1".equals(planBean.getIsReexamine())) {
                    tvCheck.setVisibility(View.VISIBLE);
                }
                break;
        }

        recycler.setLayoutManager(new LinearLayoutManager(this));
        flowAdapter = new InspectCheckDetailFlowAdapter();
        recycler.setAdapter(flowAdapter);
        // Turning off nested scrolling keeps the list from taking part in nested scrolls, so a
        // scrolling parent scrolls it together with the fields above.
        recycler.setNestedScrollingEnabled(false);
    }

    //加载流程
    private void loadFlow() {
        // The audit steps are requested by eventId, with eventType "1" marking a patrol record;
        // the pass request and both submit screens use the same pair.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/patrolAudit/findDetailById")
                .addParams("eventId", planBean.getWorkPlanDetailId())
                .addParams("eventType","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseFlowResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only a toast is shown, and the flow list and its head
                        // and footer views are left as they are.
                        Toast.makeText(InspectCheckDetailActivity.this, "获取流程失败", Toast.LENGTH_SHORT).show();
                    }

                    public void parseFlowResponse(String response, int id) {
                        Gson gson = new Gson();
                        InspectCheckDetailFlowBean inspectCheckDetailFlowBean = gson.fromJson(response, InspectCheckDetailFlowBean.class);
                        if ("success".equals(inspectCheckDetailFlowBean.getResult())) {
                            List<InspectCheckDetailFlowBean.DataBean> dataBeanList = inspectCheckDetailFlowBean.getData();
                            // The head and footer views are shown only when at least one step
                            // comes back, so a null or empty list leaves them untouched.
                            if (dataBeanList != null && dataBeanList.size() > 0) {
                                flowAdapter.addData(dataBeanList);

                                viewRecyclerHead.setVisibility(View.VISIBLE);
                                viewRecyclerFooter.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // When the result is not "success", the server's msg text goes to the
                            // shared error handler.
                            AppUtils.handleRequestError(InspectCheckDetailActivity.this, inspectCheckDetailFlowBean.getMsg());
                        }
                    }
                });
    }

    //加载工作轨迹
    private void loadTrace(){
        // The trace request sends the same plan detail id, but under the parameter name "id" and
        // without an eventType.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl+"ypt/phone/workPlanDetail/findTrace")
                .addParams("id",planBean.getWorkPlanDetailId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseTraceResponse(response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(InspectCheckDetailActivity.this, "请求轨迹失败", Toast.LENGTH_SHORT).show();
                        // This enables the button again after onViewClicked disabled it, so the
                        // user can retry.
                        tvWorkTrace.setEnabled(true);
                    }

                    public void parseTraceResponse(String response,int id){
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("success".equals(jsonObject.optString("result"))){
                                String data = jsonObject.optString("data");
                                // optString gives "" for a missing key and the text "null" for a
                                // JSON null, so both count as no trace.
                                if (TextUtils.isEmpty(data)||"null".equals(data)) {
                                    Toast.makeText(InspectCheckDetailActivity.this, "此记录暂无轨迹！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent(InspectCheckDetailActivity.this, InspectTrajectoryNewActivity.class);
                                    // The trace is passed on as its raw JSON text, and the
                                    // trajectory screen parses it.
                                    intent.putExtra("workTrace", data);
                                    startActivity(intent);
                                }

                            }else {
                                AppUtils.handleRequestError(InspectCheckDetailActivity.this,jsonObject.optString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InspectCheckDetailActivity.this, "轨迹解析异常", Toast.LENGTH_SHORT).show();
                        }

                        // This runs after every parse outcome (trace opened, no trace, server
                        // error or malformed JSON), so any response enables the trace button
                        // again.
                        tvWorkTrace.setEnabled(true);
                    }
                });
    }

    /**
     * 通过审核
     */
    private void passAudit(){
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl+"ypt/phone/patrolAudit/auditPass")
                .addParams("eventId",planBean.getWorkPlanDetailId())
                .addParams("eventType","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseAuditResponse(response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(InspectCheckDetailActivity.this, "审核通过失败", Toast.LENGTH_SHORT).show();
                        tvCheckPass.setEnabled(true);
                    }

                    public void parseAuditResponse(String response,int id){
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("success".equals(jsonObject.optString("result"))){
                                // On success the screen closes, so the pass button is left
                                // disabled.
                                finish();
                            }else {
                                // On a server-side refusal or a parse failure the pass button is
                                // enabled again so the reviewer can retry.
                                tvCheckPass.setEnabled(true);
                                AppUtils.handleRequestError(InspectCheckDetailActivity.this,jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InspectCheckDetailActivity.this, "审核解析异常", Toast.LENGTH_SHORT).show();
                            tvCheckPass.setEnabled(true);
                        }
                    }
                });
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_workTrace  ,R.id.tv_check_unpass, R.id.tv_check_pass, R.id.tv_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_workTrace:
                // The button is disabled before the request to stop repeated taps from firing
                // extra requests; every path in loadTrace's callbacks enables it again.
                tvWorkTrace.setEnabled(false);
                loadTrace();
                break;
            case R.id.tv_check_unpass:
                // Rejection is entered on a separate screen, and its result comes back through
                // onActivityResult under request code 102.
                startActivityForResult(new Intent(InspectCheckDetailActivity.this, InspectCheckSubmitActivity.class)
                                .putExtra("id", planBean.getWorkPlanDetailId())
                                .putExtra("eventType", "1")
                                .putExtra("title", "巡查审核")
                        , 102);
                break;
            case R.id.tv_check_pass:
                tvCheckPass.setEnabled(false);
                passAudit();
                break;
            case R.id.tv_check:
                // startActivityForResult returns at once, so the button is enabled again within
                // this click, before the re-review screen returns.
                tvCheck.setEnabled(false);
                Intent intent = new Intent(InspectCheckDetailActivity.this, InspectRecheckSubmitActivity.class);
                intent.putExtra("eventType", "1");
                intent.putExtra("id", planBean.getWorkPlanDetailId());
                intent.putExtra("title", "巡查复审");
                startActivityForResult(intent,102);
                tvCheck.setEnabled(true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reject and re-review screens both use request code 102. Only result code 200 closes
        // this screen; any other code, such as RESULT_CANCELED (0) after pressing back, keeps it
        // open.
        if (requestCode == 102) {
            switch (resultCode) {
                case 200:
                    finish();
                    break;
            }
        }
    }
}
