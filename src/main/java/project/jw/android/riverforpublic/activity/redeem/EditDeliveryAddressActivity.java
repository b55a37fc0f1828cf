/*
 * Screen for creating or editing one delivery address, chosen by the "type" extra: "add" starts
 * with an empty form and hides delete, while any other value reads receivingAddressId and loads
 * the stored address from the server to fill the form. Picking a region opens
 * SelectAreaDialogFragment, whose callback sets the area path, post code and shown location that
 * later requests send. Save goes to addAddress or saveAddress by the same type, and delete asks
 * for confirmation first. Add and delete finish through showResult, while edit parses its own
 * reply. When the isSelectedAddressId extra is true, a successful edit or delete also posts an
 * EventBus message so another screen can update its chosen address.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kyleduo.switchbutton.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.DeliveryAddressDetailBean;
import project.jw.android.riverforpublic.bean.EditDeliveryAddressBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.dialog.SelectAreaDialogFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class EditDeliveryAddressActivity extends AppCompatActivity {
    public static final String LOG_TAG = "EditDeliveryAddress";
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;
    @BindView(R.id.switchButton)
    SwitchButton mSwitchButton;
    @BindView(R.id.tv_save_address)
    CustomTextView tvSaveAddress;
    @BindView(R.id.tv_delete_address)
    TextView tvDeleteAddress;

    /**
     * Server id of the address being edited; read only in edit mode, defaulting to -1 when the
     * extra is absent, and sent with the load, delete and edit requests.
     */
    private int addressId;
    /**
     * Set either from the loaded address or from the area dialog, and sent as-is by both add and
     * edit; in add mode they stay null until the dialog supplies them.
     */
    private String areaLevelPath;
    private String postCode;
    private String addressType;
    /**
     * True when the caller passed isSelectedAddressId as true; gates the EventBus posts after a
     * successful edit or delete.
     */
    private boolean fromSelectedAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_delivery_address);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        fromSelectedAddress = intent.getBooleanExtra("isSelectedAddressId", false);
        addressType = intent.getStringExtra("type");
        // Any type other than "add", including a missing extra, is treated as edit mode.
        if ("add".equals(addressType)) {
            tvTitle.setText("添加地址");
            tvDeleteAddress.setVisibility(View.GONE);
        } else {
            tvTitle.setText("编辑地址");
            tvDeleteAddress.setVisibility(View.VISIBLE);
            addressId = intent.getIntExtra("receivingAddressId", -1);
            loadAddress();
        }
    }

    private void loadAddress() {
        String url = ApiUrls.zhihuiServerAltUrl + "mall/receiving_address/detail";
        // Asynchronous GET by id. The form is filled only when the reply arrives, so anything
        // typed before then is overwritten by showAddress.
        OkHttpUtils.get()
                .url(url)
                .addParams("id", String.valueOf(addressId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        // The response object is cast to String, which is the type StringCallback
                        // delivers.
                        parseAddressResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(LOG_TAG, "loadAddressData() Exception:", e);
                        Toast.makeText(getApplicationContext(), "获取收货地址失败",
                                Toast.LENGTH_SHORT).show();
                    }

                    public void parseAddressResponse(String response, int id) {
                        Logger.e(response);
                        DeliveryAddressDetailBean responseBean =
                                new Gson().fromJson(response, DeliveryAddressDetailBean.class);
                        // Only code 20000 counts as success; any other code passes the server
                        // message to AppUtils.handleRequestError and leaves the form as it was.
                        if (responseBean.getCode() == 20000) {
                            DeliveryAddressDetailBean.DataBean data = responseBean.getData();
                            showAddress(data);
                        } else {
                            AppUtils.handleRequestError(EditDeliveryAddressActivity.this,
                                    responseBean.getMessage());
                        }
                    }
                });
    }

    private void showAddress(DeliveryAddressDetailBean.DataBean data) {
        etName.setText(data.getConsigneeName());
        etPhone.setText(data.getConsigneePhone());
        tvAddress.setText(data.getLocationName());
        etDetailAddress.setText(data.getDetailAddress());
        int isDefault = data.getIsDefault();
        // An isDefault of 1 turns the switch on; any other value leaves it off.
        mSwitchButton.setChecked(isDefault == 1);

        // Keeping the stored path and post code means an edit saved without reopening the area
        // dialog resends the existing region.
        areaLevelPath = data.getAreaLevelPath();
        postCode = data.getPostCode();
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_address, R.id.tv_save_address,
            R.id.tv_delete_address})
    public void onViewClicked(View view) {
        // One handler serves all four ids registered by @OnClick; the save branch repeats the
        // add/edit split made in onCreate from the same addressType.
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_address:
                showAreaDialog();
                break;
            case R.id.tv_save_address:
                if ("add".equals(addressType)) {
                    addAddress();
                } else {
                    saveAddress();
                }
                break;
            case R.id.tv_delete_address:
                // Deletion runs only from the positive button; the negative button has no listener
                // and just dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("确认要删除该地址吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                deleteAddress();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            default:
                break;
        }
    }

    private void showAreaDialog() {
        // The callback replaces the area path, shown location and post code together, so the three
        // stay consistent with each other. The dialog is shown with an empty tag.
        SelectAreaDialogFragment.newInstance()
                .setListener(new SelectAreaDialogFragment.OnAreaSelectListener() {
                    @Override
                    public void onAreaSelected(DialogFragment dialogFragment, String areaLevelPath, String locationName,
                                               String postCode) {
                        EditDeliveryAddressActivity.this.areaLevelPath = areaLevelPath;
                        tvAddress.setText(locationName);
                        EditDeliveryAddressActivity.this.postCode = postCode;
                    }
                })
                .show(getSupportFragmentManager(), "");
    }

    private void deleteAddress() {
        String url = ApiUrls.zhihuiServerAltUrl + "mall/receiving_address/del";
        // GET with the address id as its only query parameter.
        OkHttpUtils.get()
                .url(url)
                .addParams("id", String.valueOf(addressId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleDeleteResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(LOG_TAG, "deleteAddress() Exception:", e);
                        Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT)
                                .show();
                    }

                    public void handleDeleteResponse(String response, int id) {
                        // Posted only when the body reports code 20000, before showResult runs.
                        boolean deleted;
                        try {
                            // optInt yields 0 for a missing code, so a body without a code counts
                            // as not deleted. A body that is not a JSON object also leaves deleted
                            // false, and showResult then shows the failure toast.
                            deleted = new JSONObject(response).optInt("code") == 20000;
                        } catch (JSONException e) {
                            deleted = false;
                        }
                        if (fromSelectedAddress && deleted) {
                            MessageEvent messageEvent = new MessageEvent("deleteSelectAddress");
                            EventBus.getDefault().post(messageEvent);
                        }
                        // showResult parses the same body again and chooses between the success
                        // toast with finish and the error path.
                        showResult(response, "删除收货地址成功");
                    }
                });
    }

    private void addAddress() {
        // Checks stop at the first failing field with a toast and no request, in this order: name,
        // phone present, phone format via AppUtils.isPhoneNumber, region text, detail address.
        // Only emptiness is tested, so entries made of spaces pass.
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        String address = tvAddress.getText().toString();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
            return;
        }
        String detailAddress = etDetailAddress.getText().toString();
        if (TextUtils.isEmpty(detailAddress)) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isChecked = mSwitchButton.isChecked();

        // The form is posted as fields; isDefault is sent as "1" when the switch is on and "0"
        // otherwise.
        Map<String, String> params = new HashMap<>();
        params.put("consigneeName", name);
        params.put("consigneePhone", phone);
        params.put("areaLevelPath", areaLevelPath);
        params.put("postCode", postCode);
        params.put("locationName", address);
        params.put("detailAddress", detailAddress);
        params.put("isDefault", isChecked ? "1" : "0");

        String url = ApiUrls.zhihuiServerAltUrl + "mall/receiving_address/add";
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleAddResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(LOG_TAG, "addAddress() Exception:", e);
                        Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT)
                                .show();
                    }

                    public void handleAddResponse(String response, int id) {
                        // No parsing of its own: success and error handling come entirely from
                        // showResult.
                        showResult(response, "添加收货地址成功");
                    }
                });
    }

    /**
     * Runs the same checks as addAddress. Unlike add, it sends the address id and parses the
     * reply itself so the returned address can be broadcast.
     */
    private void saveAddress() {
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        String address = tvAddress.getText().toString();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
            return;
        }
        String detailAddress = etDetailAddress.getText().toString();
        if (TextUtils.isEmpty(detailAddress)) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isChecked = mSwitchButton.isChecked();

        Log.i(LOG_TAG, "receivingAddressId = " + addressId);
        Map<String, String> params = new HashMap<>();
        // The edit request adds the id under the key recevingAddressId, the same spelling used by
        // the reply's getRecevingAddressId; the remaining fields match addAddress.
        params.put("recevingAddressId", String.valueOf(addressId));
        params.put("consigneeName", name);
        params.put("consigneePhone", phone);
        params.put("areaLevelPath", areaLevelPath);
        params.put("postCode", postCode);
        params.put("locationName", address);
        params.put("detailAddress", detailAddress);
        params.put("isDefault", isChecked ? "1" : "0");

        String url = ApiUrls.zhihuiServerAltUrl + "mall/receiving_address/edit";
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleSaveResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(LOG_TAG, "saveAddress() Exception:", e);
                        Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT)
                                .show();
                    }

                    public void handleSaveResponse(String response, int id) {
                        Log.i(LOG_TAG, "saveAddress() response = " + response);
                        EditDeliveryAddressBean responseBean;
                        try {
                            // Unlike showResult, this path parses with Gson into
                            // EditDeliveryAddressBean. Malformed JSON logs the error, shows the
                            // failure toast and keeps the screen open.
                            responseBean = new Gson().fromJson(response, EditDeliveryAddressBean.class);
                        } catch (JsonSyntaxException e) {
                            Log.e(LOG_TAG, "saveAddress() Exception:", e);
                            Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (responseBean.getCode() == 20000) {
                            Toast.makeText(getApplicationContext(), "修改收货地址成功",
                                    Toast.LENGTH_SHORT).show();
                            EditDeliveryAddressBean.DataBean data = responseBean.getData();
                            // The broadcast map carries the id, name, phone and one address string
                            // that joins location name and detail address with no separator; for
                            // example, location "A" and detail "B" give "AB".
                            if (fromSelectedAddress) {
                                int recevingAddressId = data.getRecevingAddressId();
                                String consigneeName = data.getConsigneeName();
                                String consigneePhone = data.getConsigneePhone();
                                String locationName = data.getLocationName();
                                String detailAddress = data.getDetailAddress();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("recevingAddressId",
                                        String.valueOf(recevingAddressId));
                                params.put("consigneeName", consigneeName);
                                params.put("consigneePhone", consigneePhone);
                                params.put("address", locationName + detailAddress);
                                MessageEvent messageEvent = new MessageEvent("refreshAddress",
                                        params);
                                EventBus.getDefault().post(messageEvent);
                            }
                            // Finishes with result code 114, the same code that add and delete set
                            // on success, so the caller can handle all three outcomes alike.
                            setResult(114);
                            finish();
                        } else {
                            AppUtils.handleRequestError(EditDeliveryAddressActivity.this,
                                    responseBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Shared result step for add and delete. Code 20000 shows msg, sets 114 and finishes. Other
     * codes, including a missing code that optInt reads as 0, go to handleRequestError. A body
     * that is not JSON prints the stack trace and shows a failure toast, leaving the screen open.
     */
    private void showResult(String response, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            if (20000 == code) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                setResult(114);
                finish();
            } else {
                // message comes from optString, so a reply without a message reaches
                // handleRequestError as an empty string.
                AppUtils.handleRequestError(this, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
        }
    }
}
