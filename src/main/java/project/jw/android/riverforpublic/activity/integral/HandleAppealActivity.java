/*
 * Lets a handler decide an appeal on a supervision task. onCreate wires the back arrow and the
 * submit button. onClick requires a non-empty reason and picks the endpoint from the radio group.
 * submit hands the form to AppealAgainstActivity.send, which manages the button, checks the
 * result, posts the "handleAppeal" event and closes the screen.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * Handles the appeal of the supervision task in the "taskId" extra: an upheld appeal closes the
 * task with the reason as its close reason, a rejected one sends the reason as the failure reason.
 */
public class HandleAppealActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Comes from the "taskId" extra and is sent as task.taskId whichever outcome is chosen.
     */
    private String taskId;
    private RadioGroup resultGroup;
    private EditText reasonEdit;
    private TextView submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_appeal);
        taskId = getIntent().getStringExtra("taskId");

        findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("处理申诉");
        resultGroup = (RadioGroup) findViewById(R.id.rg_appeal_result);
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_submit:
                String reason = reasonEdit.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    Toast.makeText(this, "请输入处理理由", Toast.LENGTH_SHORT).show();
                } else if (resultGroup.getCheckedRadioButtonId() == R.id.rb_appeal_success) {
                    submit(ApiUrls.appealSuccessPath, "task.appelResult", reason);
                } else {
                    submit(ApiUrls.appealFailPath, "task.appelReason", reason);
                }
                break;
        }
    }

    /**
     * The caller picks both the endpoint and the form key that the reason is stored under.
     */
    private void submit(String path, String reasonKey, String reason) {
        AppealAgainstActivity.send(this, submitView, OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + path)
                .addParams("task.taskId", taskId)
                .addParams(reasonKey, reason), "处理成功", "handleAppeal");
    }
}
