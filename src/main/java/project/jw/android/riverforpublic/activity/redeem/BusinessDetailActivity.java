/*
 * Shows one merchant's registration details and lets the user disable, restore, approve or reject
 * it. onCreate reads the mode and merchant id from the intent and calls loadDetail, whose
 * successful reply goes to showDetail. showDetail fills the text fields, loads the certificate
 * photos through showImage, and picks which action buttons are visible from the disable and audit
 * states. Tapping an action asks for confirmation or opens the audit dialog, and a successful
 * action calls loadDetail again and posts an EventBus message so list screens can refresh.
 * showImage records each photo URL by view id in imageUrlMap, which showImageViewer later reads to
 * open a full-screen view of the tapped photo.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.BusinessDetailBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.RoundCornerImageView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.BusinessAuditDialogFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class BusinessDetailActivity extends AppCompatActivity {

    /**
     * Tag shared by every Log call in this class, including those inside the request callbacks.
     */
    private final String logTag = "BusinessDetail";
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_business_name)
    TextView tvBusinessName;
    @BindView(R.id.tv_business_address)
    TextView tvBusinessAddress;
    @BindView(R.id.tv_telephone)
    TextView tvTelephone;
    @BindView(R.id.iv_business_license_front)
    RoundCornerImageView ivBusinessLicenseFront;
    @BindView(R.id.iv_business_license_hold)
    RoundCornerImageView ivBusinessLicenseHold;
    @BindView(R.id.tv_license_type)
    TextView tvLicenseType;
    @BindView(R.id.tv_registration_number)
    TextView tvRegistrationNumber;
    @BindView(R.id.tv_name_of_license)
    TextView tvNameOfLicense;
    @BindView(R.id.tv_term_of_validity)
    TextView tvTermOfValidity;
    @BindView(R.id.iv_identity_card_front)
    RoundCornerImageView ivIdentityCardFront;
    @BindView(R.id.iv_identity_card_back)
    RoundCornerImageView ivIdentityCardBack;
    @BindView(R.id.iv_identity_card_hold)
    RoundCornerImageView ivIdentityCardHold;
    @BindView(R.id.tv_recovery)
    CustomTextView tvRecovery;
    @BindView(R.id.tv_disable)
    CustomTextView tvDisable;
    @BindView(R.id.tv_pass_the_audit)
    CustomTextView tvPassTheAudit;
    @BindView(R.id.tv_fail_to_pass_the_audit)
    CustomTextView tvFailToPassTheAudit;
    @BindView(R.id.tv_audit_result)
    TextView tvAuditResult;
    @BindView(R.id.et_audit_reason)
    EditText etAuditReason;
    @BindView(R.id.ll_audit_result)
    LinearLayout llAuditResult;

    /**
     * Screen mode from the intent: only the exact string "manage" selects manage mode (its title
     * and the disable/restore buttons); any other value, including a missing extra read as null,
     * gives audit mode.
     */
    private String type;
    /**
     * Merchant id sent with every request; it stays 0 if the intent carries no "merchantId" extra,
     * and 0 is then sent as is.
     */
    private int merchantId;

    /**
     * Photo URL per ImageView id, filled by showImage during showDetail; each reload overwrites
     * the same five keys.
     */
    private Map<Integer, String> imageUrlMap = new HashMap<>();
    /**
     * Screen position and size of the tapped thumbnail, rebuilt by showImageViewer on each tap.
     */
    private ArrayList<ViewData> viewDataList;
    /**
     * Single viewer built once in onCreate and reused for every photo tap.
     */
    private ImageViewer imageViewer;
    /**
     * Image list handed to the viewer in onCreate; showImageViewer clears and refills this same
     * object rather than replacing it, leaving exactly one URL after each tap.
     */
    private ArrayList<Object> imageDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail);
        // ButterKnife.bind fills the @BindView fields and attaches the click handlers; it must run
        // before tvTitle is used below, or that field is still null.
        ButterKnife.bind(this);

        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The page index is drawn at bottom centre; beginIndex and viewData are set per tap in
        // showImageViewer.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageDataList);

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // Putting the constant first keeps a missing extra (null) from throwing and sends it to
        // the audit title.
        if ("manage".equals(type)) {
            tvTitle.setText("商家详情");
        } else {
            tvTitle.setText("审核详情");
        }
        merchantId = intent.getIntExtra("merchantId", 0);
        // Fields and buttons keep their layout state until this asynchronous request answers.
        loadDetail();
    }

    //加载商家详情数据
    private void loadDetail() {
        // Fetches the merchant by id. It is called on create and again after each successful
        // restore, disable or audit, so the screen redraws from the server's current state.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/merchant/merchant_detail")
                .addParams("merchantId", String.valueOf(merchantId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "Exception:", e);
                        Toast.makeText(BusinessDetailActivity.this, "获取商家详情失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        // A body that cannot be turned into the bean yields null and shows the
                        // same failure toast as a network error.
                        BusinessDetailBean businessDetailBean = AppUtils.fromJsonOrNull(response, BusinessDetailBean.class);
                        if (businessDetailBean == null) {
                            Toast.makeText(BusinessDetailActivity.this, "获取商家详情失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 20000 is the only code treated as success; any other code passes the
                        // server's message to AppUtils.handleRequestError.
                        if (20000 == businessDetailBean.getCode()) {
                            BusinessDetailBean.DataBean data = businessDetailBean.getData();

                            showDetail(data);
                        } else {
                            AppUtils.handleRequestError(BusinessDetailActivity.this, businessDetailBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Fills the screen from one detail reply. Button visibility is set on every call, so the
     * reload after a restore or disable swaps tvRecovery and tvDisable. For example, in manage
     * mode isDisable "0" shows only the disable button and "1" shows only the restore button.
     */
    private void showDetail(BusinessDetailBean.DataBean data) {
        tvBusinessName.setText(data.getName());//显示商家名称
        tvBusinessAddress.setText(data.getAddress());//显示商家地址
        tvTelephone.setText(data.getTelephone());//显示商家电话
        showImage(ivBusinessLicenseFront, data.getBusinessLicense());//显示营业执照正面
        showImage(ivBusinessLicenseHold, data.getHandheldBusinessLicense());//显示营业执照手持
        tvLicenseType.setText(data.getTypeName());//显示证件类别
        tvRegistrationNumber.setText(data.getRegisterCode());//显示注册号
        tvNameOfLicense.setText(data.getBusinessLicenseName());//显示执照名称
        tvTermOfValidity.setText(data.getValidTime());//显示执照有效期
        showImage(ivIdentityCardFront, data.getCorporateIdCardfFront());//显示法人身份证正面
        showImage(ivIdentityCardBack, data.getCorporateIdCardfSide());//显示法人身份证反面
        showImage(ivIdentityCardHold, data.getHandheldCorporateIdCardf());//显示法人身份证手持

        String auditState = data.getAuditState();
        String isDisable = data.getIsDisable();//是否禁用状态

        // Disable and restore are offered only in manage mode; audit mode hides both whatever
        // isDisable holds, and an isDisable other than "0" or "1" hides both as well.
        if ("manage".equals(type)) {
            if ("0".equals(isDisable)) {
                tvRecovery.setVisibility(View.GONE);
                tvDisable.setVisibility(View.VISIBLE);
            } else if ("1".equals(isDisable)) {
                tvRecovery.setVisibility(View.VISIBLE);
                tvDisable.setVisibility(View.GONE);
            } else {
                tvRecovery.setVisibility(View.GONE);
                tvDisable.setVisibility(View.GONE);
            }
        } else {
            tvRecovery.setVisibility(View.GONE);
            tvDisable.setVisibility(View.GONE);
        }

        // auditState "0" shows the approve and reject buttons and hides the result block; any
        // other value hides those buttons and shows the result block with the reason text.
        if ("0".equals(auditState)) {//待审核
            llAuditResult.setVisibility(View.GONE);
            tvPassTheAudit.setVisibility(View.VISIBLE);
            tvFailToPassTheAudit.setVisibility(View.VISIBLE);
        } else {
            llAuditResult.setVisibility(View.VISIBLE);
            tvPassTheAudit.setVisibility(View.GONE);
            tvFailToPassTheAudit.setVisibility(View.GONE);
            // A state other than "1" or "2" leaves tvAuditResult with whatever text and colour it
            // had before.
            if ("1".equals(auditState)) {
                tvAuditResult.setText("审核通过");
                tvAuditResult.setTextColor(Color.parseColor("#009AFF"));
            } else if ("2".equals(auditState)) {
                tvAuditResult.setText("未通过审核");
                tvAuditResult.setTextColor(Color.parseColor("#FF5B5B"));
            }
            // The reason is copied for every non-pending state, approved included.
            etAuditReason.setText(data.getReason());
        }
    }

    /**
     * Records the URL before loading so a later tap can find it even when the load below is
     * skipped. Glide shows the same default certificate drawable while loading and on error.
     */
    private void showImage(ImageView iv, String url) {
        imageUrlMap.put(iv.getId(), url);

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.bg_default_certificates)
                .placeholder(R.drawable.bg_default_certificates);
        // A detail answer may arrive after the screen was closed; Glide refuses a destroyed activity.
        if (!isDestroyed()) {
            Glide.with(this)
                    .load(url)
                    .apply(options)
                    .into(iv);
        }
    }

    @OnClick({R.id.img_toolbar_back, R.id.iv_business_license_front, R.id.iv_business_license_hold
            , R.id.iv_identity_card_front, R.id.iv_identity_card_back, R.id.iv_identity_card_hold
            , R.id.tv_recovery, R.id.tv_disable, R.id.tv_pass_the_audit, R.id.tv_fail_to_pass_the_audit})
    public void onViewClicked(View view) {
        // Each photo case passes its own bound field rather than the clicked view, and
        // showImageViewer looks up the URL by that field's id.
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.iv_business_license_front://营业执照正面
                showImageViewer(ivBusinessLicenseFront);
                break;
            case R.id.iv_business_license_hold://营业执照手持
                showImageViewer(ivBusinessLicenseHold);
                break;
            case R.id.iv_identity_card_front://法人身份证正面
                showImageViewer(ivIdentityCardFront);
                break;
            case R.id.iv_identity_card_back://法人身份证反面
                showImageViewer(ivIdentityCardBack);
                break;
            case R.id.iv_identity_card_hold://法人身份证手持
                showImageViewer(ivIdentityCardHold);
                break;
            case R.id.tv_recovery://恢复
                // Restore runs only after the user confirms; the negative button has no listener
                // and just closes the dialog.
                new AlertDialog
                        .Builder(this)
                        .setMessage("是否恢复该商家")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                restoreMerchant(merchantId);
                            }
                        })
                        .show();
                break;
            case R.id.tv_disable://禁用
                // disableMerchant is called only from the listener attached with the "确定" label.
                new AlertDialog
                        .Builder(this)
                        .setMessage("是否禁用该商家")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                disableMerchant(merchantId);
                            }
                        })
                        .show();
                break;
            // Both audit buttons open the same dialog and differ only in the isApproved flag.
            case R.id.tv_pass_the_audit://通过审核
                showAuditDialog(true);
                break;
            case R.id.tv_fail_to_pass_the_audit://未通过审核
                showAuditDialog(false);
                break;
        }
    }

    //恢复商家
    private void restoreMerchant(int merchantId) {
        // Sends the restore request for the given id, which is the activity's merchantId that this
        // parameter shadows. On code 20000 it reloads the detail and posts "refreshManageList" for
        // any EventBus subscriber.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/merchant/restore_merchant")
                .addParams("merchantId", String.valueOf(merchantId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "recoveryMerchant() Exception:", e);
                        Toast.makeText(BusinessDetailActivity.this, "恢复商家失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A body that is not JSON shows the failure toast. A missing "code" reads
                        // as 0 through optInt and takes the error branch.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            if (20000 == code) {
                                Toast.makeText(BusinessDetailActivity.this, "恢复商家成功", Toast.LENGTH_SHORT).show();
                                // The reload is what hides the restore button and shows disable
                                // again, through showDetail.
                                loadDetail();
                                EventBus.getDefault().post(new MessageEvent("refreshManageList"));
                            } else {
                                AppUtils.handleRequestError(BusinessDetailActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BusinessDetailActivity.this, "恢复商家失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //禁用商家2
    private void disableMerchant(int merchantId) {
        // Mirrors restoreMerchant against the disable endpoint with the same reply handling: a
        // non-JSON body shows the failure toast, a missing code takes the error branch, and
        // success reloads and posts "refreshManageList".
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/merchant/disable_merchant")
                .addParams("merchantId", String.valueOf(merchantId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "disableMerchant() Exception:", e);
                        Toast.makeText(BusinessDetailActivity.this, "禁用商家失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            if (20000 == code) {
                                Toast.makeText(BusinessDetailActivity.this, "禁用商家成功", Toast.LENGTH_SHORT).show();
                                loadDetail();
                                EventBus.getDefault().post(new MessageEvent("refreshManageList"));
                            } else {
                                AppUtils.handleRequestError(BusinessDetailActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BusinessDetailActivity.this, "禁用商家失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Opens the audit dialog with the approve or reject choice and the merchant id in its
     * arguments. Only its onSuccess callback is handled here: it posts "refreshAuditList" and
     * reloads, which hides the audit buttons once the state is no longer "0".
     */
    private void showAuditDialog(boolean isApproved) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isApproved", isApproved);
        bundle.putInt("merchantId", merchantId);
        BusinessAuditDialogFragment businessAuditDF = BusinessAuditDialogFragment.newInstance(bundle);
        businessAuditDF.setAuditListener(new BusinessAuditDialogFragment.AuditListener() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new MessageEvent("refreshAuditList"));
                loadDetail();
            }
        }).show(getSupportFragmentManager(), "auditDialog");
    }

    /**
     * Opens the full-screen viewer on the photo behind the tapped thumbnail. If the tap comes
     * before showDetail has run, the map has no entry and a null URL is added.
     */
    private void showImageViewer(ImageView iv) {
        String url = imageUrlMap.get(iv.getId());

        imageDataList.clear();
        imageDataList.add(url);
        viewDataList.clear();
        // imageDataList holds one entry here, so this loop runs once and records the thumbnail's
        // on-screen position and measured size, which the viewer receives through viewData.
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            iv.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = iv.getMeasuredWidth();
            viewData.height = iv.getMeasuredHeight();

            viewDataList.add(viewData);
        }
        // Index 0 is the only image in the list.
        imageViewer.beginIndex(0)
                .viewData(viewDataList)
                .show(this);
    }
}
