/*
 * Shows a full-width dialog at the bottom of the screen where a user confirms approving or
 * rejecting a merchant, with a reason that is optional for approval and required for rejection.
 * The caller passes the merchant id and the decision in the arguments bundle, and onCreateView
 * reads them to set the result label. The confirm click checks the reason, then submitAudit sends
 * a GET to the approve or reject endpoint with merchantId, insId and any reason. On a success code
 * the optional AuditListener is notified and the dialog closes. The listener is held only in a
 * field, not in the arguments, so it has to be set in code on the instance that is shown.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class BusinessAuditDialogFragment extends DialogFragment {


    /**
     * ButterKnife assigns these view fields in onCreateView, and unbind sets them back to null in
     * onDestroyView.
     */
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.tv_confirm)
    CustomTextView tvConfirm;
    @BindView(R.id.tv_cancel)
    CustomTextView tvCancel;
    /**
     * Holds the binding returned by ButterKnife.bind; onDestroyView releases it.
     */
    Unbinder unbinder;

    /**
     * Read from the "isApproved" argument. It picks the endpoint and decides whether a reason is
     * required.
     */
    private boolean approved;
    /**
     * Read from the "merchantId" argument, with 0 when the key is absent, and sent to the server
     * as a string.
     */
    private int merchantId;
    private AuditListener auditListener;

    /**
     * Returns this so calls can be chained, as in newInstance(bundle).setAuditListener(listener).
     */
    public BusinessAuditDialogFragment setAuditListener(AuditListener auditListener) {
        this.auditListener = auditListener;
        return this;
    }

    /**
     * The bundle should carry an int "merchantId" and a boolean "isApproved", because onCreateView
     * reads both from the arguments.
     */
    public static BusinessAuditDialogFragment newInstance(Bundle bundle) {
        BusinessAuditDialogFragment fragment = new BusinessAuditDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sizes the dialog window to full width and content height, and anchors it to the bottom of
     * the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content view is set, which DialogFragment does after
        // onCreateView returns. The transparent background lets the layout's own shape show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_business_audit_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // A missing "isApproved" key defaults to false, so the dialog falls back to the rejection
        // path, where a reason is required.
        merchantId = bundle.getInt("merchantId", 0);
        approved = bundle.getBoolean("isApproved", false);

        // Blue "approved" text or red "not approved" text, matching the caller's decision.
        if (approved) {
            tvResult.setText("通过审核");
            tvResult.setTextColor(Color.parseColor("#009AFF"));
        } else {
            tvResult.setText("未通过审核");
            tvResult.setTextColor(Color.parseColor("#FF5B5B"));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners; a second unbind on the same binding throws.
        unbinder.unbind();
    }

    /**
     * Both buttons reach this method through the binding's debouncing click listeners.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Trimmed, so a reason of only whitespace counts as empty.
                String s = etReason.getText().toString().trim();
                if (approved) {//通过审核
                    // Approval accepts an empty reason; submitAudit then leaves the reason
                    // parameter out.
                    submitAudit(s, ApiUrls.zhihuiServerAltUrl + "mall/audit_merchant/approved");
                } else {//未通过审核
                    // A rejection without a reason stops here, and the dialog stays open for
                    // input.
                    if (TextUtils.isEmpty(s)) {
                        Toast.makeText(MyApp.getAppContext(), "请简要描述不通过原因", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    submitAudit(s, ApiUrls.zhihuiServerAltUrl + "mall/audit_merchant/not_approved");
                }
                break;
        }
    }

    /**
     * 提交审核结果
     *
     * @param reason 不通过审核的原因
     * @param url    请求地址
     */
    private void submitAudit(String reason, String url) {
        // Example: merchantId 42 with reason "x" gives merchantId=42, insId from AppUtils, and
        // reason=x. An empty reason adds no reason key at all.
        Map<String, String> map = new HashMap<>();
        map.put("merchantId", String.valueOf(merchantId));
        map.put("insId", AppUtils.getInstitutionId());
        if (!TextUtils.isEmpty(reason)) {
            map.put("reason", reason);
        }
        OkHttpUtils.get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            // Only code 20000 counts as success: show a toast, notify the
                            // listener, then dismiss while the fragment still has a context
                            // (allowing state loss, as the app may be in the background). Other
                            // codes go to the error handler only while the fragment still has a
                            // context. Malformed JSON is logged and reported to the user.
                            if (20000 == code) {
                                Toast.makeText(MyApp.getAppContext(), "审核成功", Toast.LENGTH_SHORT)
                                        .show();
                                if (auditListener != null) {
                                    auditListener.onSuccess();
                                }
                                if (getContext() != null) {
                                    dismissAllowingStateLoss();
                                }
                            } else if (getContext() != null) {
                                AppUtils.handleRequestError(getContext(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MyApp.getAppContext(), "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A network or HTTP failure only shows a toast; the dialog stays open and the
                    // listener is not called, so the user can confirm again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyApp.getAppContext(), "审核失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Callback for a completed audit, fired before the dialog dismisses itself.
     */
    public interface AuditListener {
        void onSuccess();
    }
}
