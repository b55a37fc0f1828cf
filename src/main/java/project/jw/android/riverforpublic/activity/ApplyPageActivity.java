/*
 * Offers the volunteer, folk and enterprise river-chief application entries and checks eligibility
 * with the server before opening the chosen form. onClick records a type code in sizeType and
 * calls checkApplyQualification. That method sends the code in a GET request, and its callback
 * opens one of three application activities only on a success reply whose couldApply is true.
 * Refusals show the server's message, while unparseable replies and failed requests show a toast.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.os.Build;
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

public class ApplyPageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onClick just before the request. The request keeps its own copy, so a second tap
     * before the reply does not change which form opens.
     */
    private String sizeType;   //1为志愿河长  2为民间河长  3为企业河长

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21, so older devices keep the default status bar. The
        // fullscreen-layout flag lets content draw behind the status bar, and the stable flag
        // keeps the insets fixed when system bars change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(0xff0396f6);
        }
        setContentView(R.layout.activity_apply_page);
        // initViews has to follow setContentView, since every view it wires is looked up in that
        // layout.
        initViews();
    }

    private void initViews() {
        // This activity is the single listener for every clickable view, and onClick dispatches on
        // the view id.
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

    private void checkApplyQualification() {
        // The value is held in a final local so the anonymous callback can capture it. It cannot
        // be null, because onClick sets sizeType on every path that reaches this method, and the
        // string switch below depends on that.
        final String requestType = sizeType;
        // The code goes out as the sizeType query parameter, and the server's reply alone decides
        // whether the form may open.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "waterVolunteersAction!eachJsonIsExist.action")
                .addParams("sizeType", requestType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("isAllowApplyFolk", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Missing keys do not throw with the opt getters. An absent result
                            // takes the error branch, and an absent couldApply reads as false and
                            // is treated as a refusal.
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                boolean couldApply = jsonObject.optBoolean("couldApply");
                                if (couldApply) {
                                    // Example: the volunteer image sets 1, so a success reply with
                                    // couldApply true starts RiverVolunteerApplyActivity. This
                                    // page is not finished and remains on the back stack.
                                    switch (requestType) {
                                        case "1":
                                            startActivity(new Intent(ApplyPageActivity.this, RiverVolunteerApplyActivity.class));
                                            break;
                                        case "2":
                                            startActivity(new Intent(ApplyPageActivity.this, ApplyFolkRiverActivity.class));
                                            break;
                                        case "3":
                                            startActivity(new Intent(ApplyPageActivity.this, ApplyEnterpriseRiverActivity.class));
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // A refusal and a non-success result are handled alike, by
                                    // passing the reply's message field to
                                    // AppUtils.handleRequestError.
                                    AppUtils.handleRequestError(ApplyPageActivity.this, jsonObject.optString("message"));
                                }
                            } else {
                                AppUtils.handleRequestError(ApplyPageActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            // This point is reached when the body is not a valid JSON object. The
                            // user sees the same generic toast as for a request failure.
                            Toast.makeText(ApplyPageActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own toast. Other exceptions get the generic toast,
                        // and their stack traces are printed.
                        if (e instanceof SocketTimeoutException) {   //判断超时异常
                            Toast.makeText(ApplyPageActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ApplyPageActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_back:
                // Starting MainActivity before finish makes this control always lead there, unlike
                // the toolbar arrow, which only closes this page.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.img_apply_folk: //民间河长申请入口
                // This code must match one of the cases in the response switch. A code with no
                // matching case falls to default, and the tap then does nothing after the reply.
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
}
