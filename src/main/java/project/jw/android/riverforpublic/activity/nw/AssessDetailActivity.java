/*
 * Shows one assessment record fetched by its id. onCreate sets the toolbar, chooses the object
 * label from the "type" extra and starts loadDetail. Its callback parses the reply with Gson and,
 * on a "success" result, hands the bean to showDetail to fill the labels. Any other result goes to
 * AppUtils.handleRequestError with the server's message. A network failure only logs and toasts,
 * and the fields keep their layout text.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AssessDetailBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

//考核详情：企业（type为company）或个人（type为personal）的一条考核"appraisalId"
public class AssessDetailActivity extends AppCompatActivity {
    private final String TAG = "AssessDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_detail);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("考核详情");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_assessmentObj_label))
                .setText("company".equals(getIntent().getStringExtra("type")) ? "考核单位：" : "考核人员：");
        // A missing extra becomes id 0, which is still sent to the server.
        loadDetail(getIntent().getIntExtra("appraisalId", 0));
    }

    private void loadDetail(int appraisalId) {
        // The id travels as a string form parameter, so 57 is sent as "57".
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "appraisalManagementAction_eachJsonQueryContentList20200606.action")
                .addParams("appraisal.appraisalId", appraisalId + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "loadDetail()", e);
                Toast.makeText(AssessDetailActivity.this, "加载详情失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Gson maps the reply onto the bean by field name; the result check below decides
                // whether anything is shown.
                AssessDetailBean bean = new Gson().fromJson(response, AssessDetailBean.class);
                if ("success".equals(bean.getResult())) {
                    showDetail(bean);
                } else {
                    AppUtils.handleRequestError(AssessDetailActivity.this, bean.getMessage());
                }
            }
        });
    }

    private void showDetail(AssessDetailBean bean) {
        AssessDetailBean.AppraisalBean appraisal = bean.getAppraisal();
        // Without an appraisal object, the item, object, scope, score, classification, assessor
        // and date labels keep their layout text, while the rate and system score labels below are
        // still filled.
        if (appraisal != null) {
            ((TextView) findViewById(R.id.tv_appraisalItemName)).setText(appraisal.getAppraisalItemName());
            ((TextView) findViewById(R.id.tv_assessmentObj)).setText(appraisal.getAssessmentObj());
            ((TextView) findViewById(R.id.tv_assess_scope)).setText(appraisal.getStartScopeDate() + "~" + appraisal.getEndScopeDate());
            ((TextView) findViewById(R.id.tv_score)).setText(appraisal.getScore());
            ((TextView) findViewById(R.id.tv_classification)).setText(appraisal.getClassification());
            ((TextView) findViewById(R.id.tv_assessors)).setText(appraisal.getAssessors());
            ((TextView) findViewById(R.id.tv_assessDate)).setText(appraisal.getAssessDate());
        }
        ((TextView) findViewById(R.id.tv_attendanceRate)).setText(bean.getAttendanceRate() + "%");
        ((TextView) findViewById(R.id.tv_processingRate)).setText(bean.getProcessingRate() + "%");
        ((TextView) findViewById(R.id.tv_terminalFailureRate)).setText(bean.getTerminalFailureRate() + "%");
        ((TextView) findViewById(R.id.tv_deliveryRate)).setText(bean.getDeliveryRate() + "%");
        ((TextView) findViewById(R.id.tv_sysScore)).setText(bean.getSysScore());
    }
}
