/*
 * Presents three river-chief application entries and, when one is tapped, asks the server whether
 * the user may apply for that type before opening its form. Each tap stores a type code in
 * sizeType and calls checkApplyQualification, which sends that code as a GET parameter. The
 * callback opens the matching form only when the reply has result success and couldApply true;
 * otherwise it shows the server's message or a failure toast. The two back controls either close
 * the page or return to MainActivity and then close it.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StatusBarUtil;

public class ApplyPage2Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the type of the most recent tap. Each request copies this field when it is sent, and
     * its response callback uses that copy.
     */
    private String sizeType;   //1为志愿河长  2为民间河长  3为企业河长

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, 0xff0396f6);  //状态栏颜色设置为蓝色
        setContentView(R.layout.activity_apply_page2);
        // initViews must run after setContentView, because findViewById searches the layout that
        // was just set.
        initViews();
    }

    private void initViews() {
        // All five clickable views share this activity as their listener, so onClick tells them
        // apart by view id.
        ImageView img_toolbar_back = findViewById(R.id.img_toolbar_back);
        img_toolbar_back.setOnClickListener(this);

        TextView tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);

        ImageView img_apply_woman = findViewById(R.id.img_apply_folk);
        img_apply_woman.setOnClickListener(this);
        ImageView img_apply_volunteer = findViewById(R.id.img_apply_volunteer);
        img_apply_volunteer.setOnClickListener(this);
        ImageView img_apply_enterprise = findViewById(R.id.img_apply_enterprise);
        img_apply_enterprise.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_back:
                // Unlike the toolbar arrow, this path starts MainActivity explicitly before
                // finishing, so the user lands there rather than on whatever page lies below.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.img_apply_folk: //民间河长申请入口
                // The code set here must match a case in the response switch. A code with no
                // matching case reaches default, and the tap then opens nothing.
                sizeType = "2";
                checkApplyQualification();
                break;
            case R.id.img_apply_volunteer: //志愿河长申请入口
                sizeType = "1";
                checkApplyQualification();
                break;
            case R.id.img_apply_enterprise: //企业河长申请入口
                sizeType = "3";
                checkApplyQualification();
                break;
            default:
                break;
        }
    }

    private void checkApplyQualification() {
        // The value must be final for the anonymous callback to capture it. It is never null here,
        // because every call in onClick assigns sizeType first, and the string switch below relies
        // on that.
        final String requestType = sizeType;
        // The code is sent as the query parameter sizeType. Eligibility is decided entirely by the
        // server's reply; nothing is checked on the device.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "waterVolunteersAction!eachJsonIsExist.action")
                .addParams("sizeType", requestType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("isAllowApplyFolk", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString and optBoolean do not throw on missing keys. A reply
                            // without result goes to the error branch, and one without couldApply
                            // reads as false.
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                boolean couldApply = jsonObject.optBoolean("couldApply");
                                if (couldApply) {
                                    // Example: tapping the enterprise image sets 3, so a success
                                    // reply with couldApply true opens
                                    // ApplyEnterpriseRiverActivity. This page stays underneath
                                    // because finish is not called.
                                    switch (requestType) {
                                        case "1":
                                            startActivity(new Intent(ApplyPage2Activity.this, RiverVolunteerApplyActivity.class));
                                            break;
                                        case "2":
                                            startActivity(new Intent(ApplyPage2Activity.this, ApplyFolkRiverActivity.class));
                                            break;
                                        case "3":
                                            startActivity(new Intent(ApplyPage2Activity.this, ApplyEnterpriseRiverActivity.class));
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // Both refusal cases, couldApply false and a non-success
                                    // result, pass the reply's message field to
                                    // AppUtils.handleRequestError.
                                    AppUtils.handleRequestError(ApplyPage2Activity.this, jsonObject.optString("message"));
                                }
                            } else {
                                AppUtils.handleRequestError(ApplyPage2Activity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            // Only a reply that cannot be parsed as a JSON object reaches this
                            // point. It gets the same generic toast as a failed request.
                            Toast.makeText(ApplyPage2Activity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Timeouts get their own toast. Any other exception gets the generic
                        // toast, and its stack trace is printed.
                        if (e instanceof SocketTimeoutException) {   //判断超时异常
                            Toast.makeText(ApplyPage2Activity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ApplyPage2Activity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                });
    }
}
