package project.jw.android.riverforpublic.activity.integral;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * Handles the appeal of the supervision task in the "taskId" extra: an upheld appeal closes the
 * task with the reason as its close reason, a rejected one sends the reason as the failure reason.
 */
public class HandleAppealActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String tag = "HandleAppeal";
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

    private void submit(String path, String reasonKey, String reason) {
        submitView.setEnabled(false);
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + path)
                .addParams("task.taskId", taskId)
                .addParams(reasonKey, reason)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(tag, "submit() Exception:" + e);
                        submitView.setEnabled(true);
                        Toast.makeText(HandleAppealActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        submitView.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("success".equals(jsonObject.optString("result"))) {
                                Toast.makeText(HandleAppealActivity.this, "处理成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new MessageEvent("handleAppeal"));
                                finish();
                            } else {
                                AppUtils.handleRequestError(HandleAppealActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
