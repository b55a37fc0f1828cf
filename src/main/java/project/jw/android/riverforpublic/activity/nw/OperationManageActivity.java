/*
 * Menu screen for operations management: each tile view gets this activity as its click listener,
 * and onClick maps the tapped view's id to the activity it starts. No data is loaded or kept here;
 * the only actions are the back button, which finishes the screen, and these launches.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

// 运维管理页面
public class OperationManageActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout ll_staffAttendance;
    private LinearLayout ll_routineInspection;
    private LinearLayout ll_workOrderManage;
    private LinearLayout ll_operationLog;
    private LinearLayout ll_knowledgeBase;
    private LinearLayout ll_navigation;
    private LinearLayout ll_online;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_manage);
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("运维管理");
        initViews();
    }

    private void initViews() {
        // The fields are kept only to register listeners; nothing else reads them after initViews.
        ll_staffAttendance = (LinearLayout) findViewById(R.id.ll_staff_attendance);
        ll_staffAttendance.setOnClickListener(this);
        ll_routineInspection = (LinearLayout) findViewById(R.id.ll_routine_inspection);
        ll_routineInspection.setOnClickListener(this);
        ll_workOrderManage = (LinearLayout) findViewById(R.id.ll_work_order_manage);
        ll_workOrderManage.setOnClickListener(this);
        ll_operationLog = (LinearLayout) findViewById(R.id.ll_operation_log);
        ll_operationLog.setOnClickListener(this);
        ll_knowledgeBase = (LinearLayout) findViewById(R.id.ll_knowledge_base);
        ll_knowledgeBase.setOnClickListener(this);
        ll_navigation = (LinearLayout) findViewById(R.id.ll_navigation);
        ll_navigation.setOnClickListener(this);
        ll_online = (LinearLayout) findViewById(R.id.ll_online);
        ll_online.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // A click whose view id matches no case starts nothing.
        switch (v.getId()) {
            case R.id.ll_staff_attendance: // 员工考勤
                intent = new Intent(this, StaffAttendanceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_routine_inspection: // 日常巡检
                intent = new Intent(this, NWDailyInspection2Activity.class);
                startActivity(intent);
                break;
            case R.id.ll_operation_log: // 运维日志
                // The operation-log tile opens NWDailyInspectionActivity with a "log" extra whose
                // value is also "log"; it is the only launch here that passes an extra, and
                // routine inspection goes to the separate NWDailyInspection2Activity.
                intent = new Intent(this, NWDailyInspectionActivity.class);
                intent.putExtra("log", "log");
                startActivity(intent);
                break;
            case R.id.ll_knowledge_base: // 知识库
                intent = new Intent(this, KnowledgeBaseActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_navigation: // 导航
                intent = new Intent(this, InspectionNavigationActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_online: // 在线人员
                intent = new Intent(this, OperationOnlineActivity.class);
                startActivity(intent);
                break;
        }
    }
}
