/*
 * Shows the details of one patrol-mode application that the list screen passes in the launching
 * Intent under "data". onCreate inflates the layout, then initViews looks up the toolbar and every
 * text view, then bindData fills them. initViews has to run first because bindData writes into the
 * fields it sets. The audit status string decides the lower section: "1" hides all audit rows,
 * while "2" and "3" fill them and colour the result label blue or red.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectWayApplyListBean;

/**
 * 巡查方式审核详情页面
 */

public class InspectWayApplyDetailActivity extends AppCompatActivity {

    //巡查方式
    private TextView patrolWayText;
    //河湖名称
    private TextView riverNameText;
    //申请时间
    private TextView applyTimeText;
    //申请人
    private TextView applicantText;
    //申请人手机号
    private TextView applicantPhoneText;
    //审核结果
    private TextView resultText;
    //审核单位
    private TextView auditUnitText;
    //审核人
    private TextView auditNameText;
    //审核人手机号
    private TextView auditMobileText;
    //审核时间
    private TextView auditTimeText;
    //审核说明
    private TextView auditExplainText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_way_apply_detail);
        //初始化控件
        initViews();

        //填充数据
        bindData();
    }

    private void initViews(){
        //标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("巡查方式审核详情");
        View ivBack = findViewById(R.id.img_toolbar_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //巡查方式
        patrolWayText = (TextView) findViewById(R.id.tv_inspect_way_future);
        //河湖名称
        riverNameText = (TextView) findViewById(R.id.tv_river_name);
        //申请时间
        applyTimeText = (TextView) findViewById(R.id.tv_apply_time);
        //申请人
        applicantText = (TextView) findViewById(R.id.tv_applicant);
        //申请人手机号
        applicantPhoneText = (TextView) findViewById(R.id.tv_applicant_phone);

        //审核结果
        resultText = (TextView) findViewById(R.id.tv_result);
        //审核单位
        auditUnitText = (TextView) findViewById(R.id.tv_audit_unit);
        //审核人
        auditNameText = (TextView) findViewById(R.id.tv_audit_name);
        //审核人手机号
        auditMobileText = (TextView) findViewById(R.id.tv_audit_mobile);
        //审核时间
        auditTimeText = (TextView) findViewById(R.id.tv_audit_time);
        //审核说明
        auditExplainText = (TextView) findViewById(R.id.tv_explain);
    }

    private void bindData(){
        Intent intent = getIntent();
        // getParcelableExtra gives null when no "data" extra was put, and then every view keeps
        // the text and visibility from the layout.
        InspectWayApplyListBean.DataBean.ListBean data = intent.getParcelableExtra("data");
        if (data != null){
            //巡查方式
            patrolWayText.setText(data.getPatrolWay());
            //河湖名称
            riverNameText.setText(data.getWaterName());
            //申请时间
            applyTimeText.setText(data.getCreateTime());
            //申请人
            applicantText.setText(data.getApplyName());
            //申请人手机号
            applicantPhoneText.setText(data.getApplyMobile());

            // A null or empty status skips the switch, and so does any value other than "1", "2"
            // or "3". In both cases the audit rows stay as laid out and resultText is never set.
            if (!TextUtils.isEmpty(data.getAuditStatus())){
                //审核状态
                switch (data.getAuditStatus()){
                    // Pending ("1") means there is no audit yet, so the audit header and each
                    // audit row container are hidden instead of being left empty.
                    case "1":
                        //待审核
                        findViewById(R.id.ll_audit).setVisibility(View.GONE);
                        findViewById(R.id.ll_audit_result).setVisibility(View.GONE);
                        findViewById(R.id.ll_audit_unit).setVisibility(View.GONE);
                        findViewById(R.id.ll_audit_name).setVisibility(View.GONE);
                        findViewById(R.id.ll_audit_mobile).setVisibility(View.GONE);
                        findViewById(R.id.ll_audit_explain).setVisibility(View.GONE);
                        findViewById(R.id.ll_audit_time).setVisibility(View.GONE);
                        // The explanation text view is hidden on its own as well as its row
                        // container.
                        auditExplainText.setVisibility(View.GONE);
                        break;
                    case "2":
                        //通过
                        resultText.setText("通过");
                        // Approved ("2") shows the result in blue and fills the auditor fields. A
                        // null audit content becomes "" so the explanation line is blank.
                        resultText.setTextColor(Color.parseColor("#0099FF"));
                        //审核单位
                        auditUnitText.setText(data.getAuditForeignCompany());
                        //审核人
                        auditNameText.setText(data.getAuditName());
                        //审核人手机号
                        auditMobileText.setText(data.getAuditMobile());
                        //审核时间
                        auditTimeText.setText(data.getAuditTime());
                        //审核说明
                        auditExplainText.setText(data.getAuditContent() == null ? "" : data.getAuditContent());
                        break;
                    // Rejected ("3") fills exactly the same fields as "2" and differs only in the
                    // label text and its red colour.
                    case "3":
                        //不通过
                        resultText.setText("不通过");
                        resultText.setTextColor(Color.parseColor("#F84C4C"));
                        //审核单位
                        auditUnitText.setText(data.getAuditForeignCompany());
                        //审核人
                        auditNameText.setText(data.getAuditName());
                        //审核人手机号
                        auditMobileText.setText(data.getAuditMobile());
                        //审核时间
                        auditTimeText.setText(data.getAuditTime());
                        //审核说明
                        auditExplainText.setText(data.getAuditContent() == null ? "" : data.getAuditContent());
                        break;
                }
            }
        }
    }
}
