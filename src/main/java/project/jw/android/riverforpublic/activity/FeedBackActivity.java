/*
 * Sends one feedback entry. A tap on submit trims both fields, refuses empty ones, reads the
 * stored user with LitePal, and posts the title, the content and the user's employee id with the
 * login cookie. The submit button stays disabled until the answer or the failure comes back.
 * Success closes the screen, and a server refusal goes to AppUtils.handleRequestError.
 */
package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ConfirmBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 意见反馈: sends a new feedback (title and content) of the logged-in user; MyFeedbackActivity
 * reloads its list when this screen closes.
 */
public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText titleEdit;
    private EditText contentEdit;
    private TextView submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("意见反馈");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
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
                submit();
                break;
        }
    }

    private void submit() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Because of the trim above, input made only of whitespace counts as empty.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请填写标题和内容", Toast.LENGTH_SHORT).show();
            return;
        }
        UserBean user = DataSupport.findFirst(UserBean.class);
        // With no stored user, an empty UserBean is used, so the request still goes out with that
        // bean's default employee id.
        if (user == null) {
            user = new UserBean();
        }
        // Disabling the button keeps a second tap from posting the same feedback while the first
        // request is open; both callbacks enable it again.
        submitView.setEnabled(false);
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "feedbackAction!eachJsonInsert.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("feedback.applicant.employeeId", "" + user.getEmployeeId())
                .addParams("feedback.title", title)
                .addParams("feedback.content", content)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                submitView.setEnabled(true);
                ConfirmBean bean = new Gson().fromJson((String) response, ConfirmBean.class);
                if ("success".equals(bean.getResult())) {
                    // The toast uses the application context because the activity finishes right
                    // after showing it.
                    Toast.makeText(MyApp.getAppContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    AppUtils.handleRequestError(FeedBackActivity.this, bean.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // After a network failure the fields keep their text, so the user can submit
                // again.
                submitView.setEnabled(true);
                Toast.makeText(MyApp.getAppContext(), "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
