/*
 * Shows one patrol-method change application passed in through the Intent, and lets the reviewer
 * choose pass or fail, enter a phone number and an explanation, and submit the review by POST.
 * fillData copies the application's fields into the views and keeps its id. onClick disables the
 * submit button before calling submitAudit, and each validation failure and network callback
 * enables it again. The result popup only sets the label text; updateAuditStatus turns that label
 * into the status code at submit time.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectWayApplyListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 功能: 巡查方式申请审核详情
 */
public class InspectWayCheckDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView applicantView;
    private TextView applicantPhoneView;
    private TextView applyTimeView;
    private TextView riverNameView;
    private TextView nowWayView;
    private TextView futureWayView;
    private TextView resultView;
    private TextView approverView;
    private EditText approverPhoneEdit;
    private EditText explainEdit;
    private TextView remainCountView;

    private CustomTextView submitView;
    private CustomTextView cancelView;

    /**
     * Id of the application under review. It is set only when the Intent carries the bean, and
     * submitting is refused while it is empty.
     */
    private String applyId;
    /**
     * Status code "2" or "3" derived from the result label. It stays null until a known label is
     * chosen.
     */
    private String auditStatus;
    private String auditMobile;
    private String auditContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_way_check_detail);
        initViews();
        fillData();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("巡查方式审核详情");
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);

        applicantView = (TextView) findViewById(R.id.tv_applicant);
        applicantPhoneView = (TextView) findViewById(R.id.tv_applicant_phone);
        applyTimeView = (TextView) findViewById(R.id.tv_apply_time);
        riverNameView = (TextView) findViewById(R.id.tv_river_name);
        nowWayView = (TextView) findViewById(R.id.tv_inspect_way_now);
        futureWayView = (TextView) findViewById(R.id.tv_inspect_way_future);
        resultView = (TextView) findViewById(R.id.tv_result);
        resultView.setOnClickListener(this);
        approverView = (TextView) findViewById(R.id.tv_approver);
        approverPhoneEdit = (EditText) findViewById(R.id.et_approver_phone);
        explainEdit = (EditText) findViewById(R.id.et_explain);
        remainCountView = (TextView) findViewById(R.id.tv_remain_count);
        explainEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length out of 100. This listener only displays the count and
                // does not cut the text.
                int length = s.length();
                remainCountView.setText("字数: " + length + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitView = (CustomTextView) findViewById(R.id.tv_submit);
        cancelView = (CustomTextView) findViewById(R.id.tv_cancel);
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

    }

    private void fillData() {
        Intent intent = getIntent();
        // The application arrives as a Parcelable extra under "data". If it is absent, the views
        // stay empty and applyId stays null.
        InspectWayApplyListBean.DataBean.ListBean bean = intent.getParcelableExtra("data");
        if (bean != null) {
            futureWayView.setText(bean.getPatrolWay());
            nowWayView.setText(bean.getLastPatrolWay());
            riverNameView.setText(bean.getWaterName());
            applyTimeView.setText(bean.getCreateTime());
            applicantView.setText(bean.getApplyName());
            applicantPhoneView.setText(bean.getApplyMobile());
            approverView.setText(AppUtils.getUserName());
            applyId = bean.getId();
        }
    }

    /**
     * Validates in this order: result chosen, then phone entered. Each early return enables the
     * button again, because onClick disabled it before the call.
     */
    private void submitAudit() {
        // Must run first so that auditStatus reflects the label currently shown before it is
        // checked.
        updateAuditStatus();
        if (TextUtils.isEmpty(auditStatus)) {
            Toast.makeText(this, "请先选择审核结果", Toast.LENGTH_SHORT).show();
            submitView.setEnabled(true);
            return;
        }
        // The explanation may be empty; only the phone number is required.
        auditContent = explainEdit.getText().toString();
        auditMobile = approverPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(auditMobile)) {
            Toast.makeText(this, "请先填写联系方式", Toast.LENGTH_SHORT).show();
            submitView.setEnabled(true);
            return;
        }
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/waterPatrolMode/audit")
                .addParams("id", applyId)
                .addParams("auditStatus", auditStatus)
                .addParams("auditMobile", auditMobile)
                .addParams("auditContent", auditContent)
                .addParams("auditUser", AppUtils.getEmployeeId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A timeout gets its own message, and every other error gets a generic
                        // network message.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectWayCheckDetailActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectWayCheckDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        submitView.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The button is enabled again before parsing, so every branch below leaves
                        // it usable.
                        submitView.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string when "result" is missing, so such
                            // a response takes the error branch. The message is read from "msg".
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                Toast.makeText(InspectWayCheckDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                AppUtils.handleRequestError(InspectWayCheckDetailActivity.this, jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // An unparseable response is logged and told as a failure; the
                            // button is already enabled again.
                            e.printStackTrace();
                            Toast.makeText(InspectWayCheckDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showPopupList(final List<String> options) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, options);
        listView.setAdapter(arrayAdapter);

        // The popup is half the screen width and is centred on the window's decor view rather than
        // anchored to a control.
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);

        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        // A tap only shows the chosen label. The status code is worked out from that text when
        // submitting.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedString = options.get(position);
                resultView.setText(selectedString);
                popupWindow.dismiss();
            }
        });
    }

    private List<String> getAuditOptions() {
        List<String> options = new ArrayList<>();
        options.add("通过");
        options.add("不通过");
        return options;
    }

    /**
     * Turns the shown label into the server code; for example, "不通过" gives "3". Any other text
     * leaves auditStatus as it was.
     */
    private void updateAuditStatus() {
        String string = resultView.getText().toString();
        //审批状态：2-通过 3-不通过
        switch (string) {
            case "通过":
                auditStatus = "2";
                break;
            case "不通过":
                auditStatus = "3";
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Without an application id there is nothing to review. Otherwise the button is
                // disabled first so repeated taps cannot send the review twice.
                if (TextUtils.isEmpty(applyId)) {
                    Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
                } else {
                    submitView.setEnabled(false);
                    submitAudit();
                }
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_result:
                showPopupList(getAuditOptions());
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
