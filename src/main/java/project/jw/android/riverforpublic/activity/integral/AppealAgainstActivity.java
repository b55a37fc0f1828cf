/*
 * Lets a user file an appeal against a supervision task, or modify one. onCreate fills the
 * read-only task summary and the two input boxes from the intent extras. onClick checks that a
 * reason was typed, and submitAppeal posts the form through the static send helper.
 * HandleAppealActivity reuses send with its own path, success text and finishing message. send
 * keeps the submit button disabled while the request is in flight; on a "success" result it posts
 * an EventBus message and closes the screen.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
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
 * Appeals against a supervision task. Extras: "taskId", the task's "institution", "issueDetail",
 * "taskStatus", "issueTime" and "inspectionType" shown on top, and, when an appeal is modified,
 * the current "appel" reason and "appelExplain" to edit.
 */
public class AppealAgainstActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so that the static send helper can log with it.
     */
    private static final String tag = "AppealAgainst";
    /**
     * Read once in onCreate and sent as task.taskId with the appeal.
     */
    private String taskId;
    private EditText appealEdit, appealExplainEdit;
    private TextView submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_against);
        taskId = getIntent().getStringExtra("taskId");

        findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("申诉");
        ((TextView) findViewById(R.id.tv_institution)).setText(getIntent().getStringExtra("institution"));
        ((TextView) findViewById(R.id.tv_issueDetail)).setText(getIntent().getStringExtra("issueDetail"));
        ((TextView) findViewById(R.id.tv_taskStatus)).setText(getIntent().getStringExtra("taskStatus"));
        ((TextView) findViewById(R.id.tv_issueTime)).setText(getIntent().getStringExtra("issueTime"));
        ((TextView) findViewById(R.id.tv_inspectionType)).setText(getIntent().getStringExtra("inspectionType"));
        appealEdit = (EditText) findViewById(R.id.et_appeal);
        appealExplainEdit = (EditText) findViewById(R.id.et_appeal_explain);
        // For a modification these extras prefill the boxes; for a new appeal they are absent and
        // the boxes stay empty.
        appealEdit.setText(getIntent().getStringExtra("appel"));
        appealExplainEdit.setText(getIntent().getStringExtra("appelExplain"));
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
                // Only the reason is required; a blank explanation is trimmed to an empty string
                // and still sent.
                String appel = appealEdit.getText().toString().trim();
                if (TextUtils.isEmpty(appel)) {
                    Toast.makeText(this, "请输入申诉理由", Toast.LENGTH_SHORT).show();
                } else {
                    submitAppeal(appel, appealExplainEdit.getText().toString().trim());
                }
                break;
        }
    }

    private void submitAppeal(String appel, String appelExplain) {
        // Success shows 申诉成功 and posts "appealFinish" for the pages that listen for it.
        send(this, submitView, OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + ApiUrls.appealPath)
                .addParams("task.taskId", taskId)
                .addParams("task.appel", appel)
                .addParams("task.appelExplain", appelExplain), "申诉成功", "appealFinish");
    }

    /**
     * Sends an appeal form (also HandleAppealActivity's) with the submit button off until the answer:
     * on success the toast, the message the supervision pages close on, and the screen closes.
     */
    static void send(final Activity activity, final View submitView, PostFormBuilder form,
                     final String successText, final String finishedMessage) {
        // Disabling the button first keeps a second tap from posting the same form twice; both
        // callbacks turn it back on.
        submitView.setEnabled(false);
        form.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or HTTP failures only log and toast, and the screen stays open
                        // so the user can submit again.
                        Log.i(tag, "send() Exception:" + e);
                        submitView.setEnabled(true);
                        Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        submitView.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string for a missing "result", so a reply
                            // without that key counts as a failure and goes to handleRequestError
                            // with the server's message.
                            if ("success".equals(jsonObject.optString("result"))) {
                                Toast.makeText(activity, successText, Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new MessageEvent(finishedMessage));
                                activity.finish();
                            } else {
                                AppUtils.handleRequestError(activity, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
