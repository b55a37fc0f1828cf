/*
 * Shows one redeemed mall order, named by the orderItemId intent extra, and lets the user copy
 * codes, open navigation to a redemption address and confirm receipt. onCreate binds the views and
 * calls loadDetail. loadDetail fetches the order with a GET and, on a success code, hands the
 * parsed data to bindDetail. bindDetail fills the common rows and then calls one of four show
 * methods, chosen by conversion type, which switch cards and rows on or off. A swipe refresh and a
 * successful confirmReceipt both run loadDetail again, and bindDetail stores the address fields
 * that the click handler reads later.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ExchangedDetailBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.RoundCornerImageView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.TaskTypeHelper;

public class ExchangedDetailActivity extends AppCompatActivity {
    /**
     * Tag for every Log call in this activity, so the detail and confirm-receipt responses can be
     * filtered together.
     */
    private final String logTag = "ExchangedDetail";
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_exchange_method)
    TextView tvExchangeMethod;
    @BindView(R.id.tv_payScore)
    TextView tvPayScore;
    @BindView(R.id.iv_image)
    RoundCornerImageView ivImage;
    @BindView(R.id.iv_redemption_address)
    ImageView ivRedemptionAddress;
    @BindView(R.id.tv_itemAddress)
    TextView tvItemAddress;
    @BindView(R.id.cv_offlineExchange)
    CardView cvOfflineExchange;
    @BindView(R.id.tv_itemDesc)
    TextView tvItemDesc;
    @BindView(R.id.tv_exchangeRule)
    TextView tvExchangeRule;
    @BindView(R.id.tv_orderCode)
    TextView tvOrderCode;
    @BindView(R.id.tv_createTime)
    TextView tvCreateTime;
    /**
     * In bindDetail this shows either the no-limit text or a start-to-end range; the mail and auto
     * layouts hide it.
     */
    @BindView(R.id.tv_deadline)
    CustomTextView tvDeadline;

    @BindView(R.id.tv_platform)
    TextView tvPlatform;
    @BindView(R.id.tv_exchangeCode)
    TextView tvExchangeCode;
    @BindView(R.id.cv_platformExchange)
    CardView cvPlatformExchange;

    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.cv_autoExchange)
    CardView cvAutoExchange;

    @BindView(R.id.tv_delivery_status)
    TextView tvDeliveryStatus;
    @BindView(R.id.tv_mail_order_code)
    TextView tvMailOrderCode;
    @BindView(R.id.tv_exchange_time)
    TextView tvExchangeTime;
    @BindView(R.id.tv_receiving_information)
    TextView tvReceivingInformation;
    @BindView(R.id.tv_deliver_time)
    TextView tvDeliverTime;
    @BindView(R.id.tv_express_code)
    TextView tvExpressCode;
    @BindView(R.id.tv_distribution_company)
    TextView tvDistributionCompany;
    @BindView(R.id.tv_mail_itemDesc)
    TextView tvMailItemDesc;
    @BindView(R.id.tv_mail_exchangeRule)
    TextView tvMailExchangeRule;
    @BindView(R.id.ll_mail)
    LinearLayout llMail;
    @BindView(R.id.ll_mail_des)
    LinearLayout llMailDes;

    @BindView(R.id.tv_copy_code)
    TextView tvCopyCode;
    /**
     * Only showMailExchange with order status "3" makes this visible; tapping it opens a
     * confirmation dialog before confirmReceipt runs.
     */
    @BindView(R.id.tv_confirm_receipt)
    CustomTextView tvConfirmReceipt;
    @BindView(R.id.tv_copy_express_code)
    TextView tvCopyExpressCode;
    @BindView(R.id.tv_copy_order_code)
    TextView tvCopyOrderCode;
    @BindView(R.id.ll_deliver_time)
    LinearLayout llDeliverTime;
    @BindView(R.id.ll_express_code)
    LinearLayout llExpressCode;
    @BindView(R.id.ll_express_tip)
    LinearLayout llExpressTip;
    @BindView(R.id.ll_distribution_company)
    LinearLayout llDistributionCompany;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.iv_shadow)
    ImageView ivShadow;
    @BindView(R.id.iv_offline_exchange_status)
    ImageView ivOfflineExchangeStatus;
    @BindView(R.id.iv_platform_exchange_status)
    ImageView ivPlatformExchangeStatus;
    @BindView(R.id.iv_auto_exchange_status)
    ImageView ivAutoExchangeStatus;
    /**
     * Read once in onCreate and sent by both the detail request and confirmReceipt.
     */
    private String orderItemId;
    /**
     * addressName, itemAddress and location are copied from the detail in bindDetail and forwarded
     * when the redemption-address icon is tapped. They stay null until the first successful load,
     * so an earlier tap gets the no-coordinate toast.
     */
    private String addressName;
    private String itemAddress;
    private String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because bind looks up each
        // @BindView id in it; any bound view used before bind is still null.
        setContentView(R.layout.activity_exchanged_detail);
        ButterKnife.bind(this);
        tvTitle.setText("兑换详情");
        Intent intent=getIntent();
        // getStringExtra gives null when the extra is absent; loadDetail checks both null and
        // empty through TextUtils.isEmpty.
        orderItemId=intent.getStringExtra("orderItemId");

        // Every branch of loadDetail calls setRefreshing(false), so a pull always stops the
        // spinner, whether the request succeeds, fails or is never sent.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // The first fetch runs without setRefreshing(true), so no spinner shows during the initial
        // load.
        loadDetail();
    }

    /**
     * Only delegates to loadDetail; both the swipe listener and a successful confirmReceipt come
     * through here.
     */
    private void refreshData() {
        loadDetail();
    }

    private void loadDetail() {
        // Without an id no request is sent; the spinner is stopped and the same failure toast as a
        // network error is shown.
        if (TextUtils.isEmpty(orderItemId)){
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "查询兑换详情失败", Toast.LENGTH_SHORT).show();
        }else{
            // GET to mall/order/detail on ApiUrls.zhihuiServerAltUrl, with the id as the
            // orderItemId query parameter.
            OkHttpUtils.get()
                    .url(ApiUrls.zhihuiServerAltUrl + "mall/order/detail")
                    .addParams("orderItemId",orderItemId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Network or HTTP failures end here; views keep whatever the last
                            // successful bindDetail put in them.
                            Log.e(logTag, "loadData() e:", e);
                            mSwipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getApplicationContext(), "查询兑换详情失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i(logTag, "response = " + response);
                            // The spinner is stopped before parsing, so the parse-failure and
                            // server-error paths below also leave it off.
                            mSwipeRefreshLayout.setRefreshing(false);

                            ExchangedDetailBean exchangedDetailBean;
                            try {
                                // Gson throws JsonSyntaxException on malformed JSON. The catch
                                // shows a toast and returns, so bindDetail is skipped and the old
                                // content stays.
                                exchangedDetailBean = new Gson().fromJson(response, ExchangedDetailBean.class);
                            } catch (JsonSyntaxException e) {
                                Log.e(logTag, "loadData() e:", e);
                                Toast.makeText(getApplicationContext(), "查询兑换详情失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // 20000 is the success code. confirmReceipt checks for the same
                            // value. Any other code passes the server message to
                            // AppUtils.handleRequestError.
                            if (20000 == exchangedDetailBean.getCode()) {
                                ExchangedDetailBean.DataBean dataBean = exchangedDetailBean.getData();
                                bindDetail(dataBean);
                            } else {
                                AppUtils.handleRequestError(ExchangedDetailActivity.this, exchangedDetailBean.getMessage());
                            }
                        }
                    });
        }

    }

    /**
     * Fills the header first (name, method label, points, image) and then the shared text rows. It
     * then picks a layout by conversion type: "1" is offline, "2" platform, "3" auto, and both "4"
     * and "5" are mail. For example, type "5" reaches showMailExchange. A null type becomes "" and
     * matches no case, so only the common fields are set and no card visibility changes.
     */
    private void bindDetail(ExchangedDetailBean.DataBean dataBean) {
        tvName.setText(dataBean.getItemName());
        tvExchangeMethod.setText("兑换方式："+dataBean.getConversionTypeName());
        tvPayScore.setText(dataBean.getPayScore());
        // Glide shows the default redeem icon while the header image loads and again if the load
        // fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_redeem_default)
                .error(R.drawable.icon_redeem_default);
        Glide.with(this).load(dataBean.getItemHeader()).apply(options).into(ivImage);

        // These three go into fields because onViewClicked needs them later to start navigation.
        addressName = dataBean.getAddressName();
        itemAddress = dataBean.getItemAddress();
        location = dataBean.getLocation();

        tvItemDesc.setText("物品介绍："+dataBean.getItemDesc());
        tvExchangeRule.setText("兑换规则："+dataBean.getExchangeRule());
        tvOrderCode.setText("订单编号："+dataBean.getOrderCode());
        tvCreateTime.setText("兑换时间："+dataBean.getCreateTime());
        // Only the exact string "0" selects the no-limit text. Any other value builds "有效期：" +
        // start + "至" + end, with the start time first.
        if ("0".equals(dataBean.getNoLimit())) {
            tvDeadline.setText("有效期：无期限");
        }else {
            String deadlineTime = dataBean.getDeadlineTime();
            String deadlineTimeStart = dataBean.getDeadlineTimeStart();
            tvDeadline.setText("有效期：" + deadlineTimeStart + "至" + deadlineTime);
        }
        // A switch on a null String throws NullPointerException, so null is replaced by "", which
        // matches no case.
        switch (dataBean.getConversionType() == null ? "" : dataBean.getConversionType()){
            case "1":
                showOfflineExchange(dataBean);
                break;
            case "2":
                showPlatformExchange(dataBean);
                break;
            case "3":
                showAutoExchange(dataBean);
                break;
            case "4":
            case "5":
                showMailExchange(dataBean);
                break;
        }
    }

    /**
     * Mail orders hide all three cards and the generic detail rows, and show their order code,
     * time, description and rule inside llMail and llMailDes instead.
     */
    private void showMailExchange(ExchangedDetailBean.DataBean dataBean) {
        cvOfflineExchange.setVisibility(View.GONE);
        cvPlatformExchange.setVisibility(View.GONE);
        cvAutoExchange.setVisibility(View.GONE);

        tvDeadline.setVisibility(View.GONE);
        tvItemDesc.setVisibility(View.GONE);
        tvExchangeRule.setVisibility(View.GONE);
        tvOrderCode.setVisibility(View.GONE);
        tvCreateTime.setVisibility(View.GONE);

        llMail.setVisibility(View.VISIBLE);
        llMailDes.setVisibility(View.VISIBLE);

        tvMailOrderCode.setText(dataBean.getOrderCode());
        tvExchangeTime.setText(dataBean.getCreateTime());
        ExchangedDetailBean.DataBean.OrderReceiveAddressBean orderReceiveAddress = dataBean.getOrderReceiveAddress();
        // The receiver line joins name and phone with commas, then adds location name and detail
        // address with no separator: name N, phone P, location L and detail D give "N,P,LD".
        StringBuilder builder = new StringBuilder();
        String receiveAddress = builder.append(orderReceiveAddress.getConsigneeName()).append(",")
                .append(orderReceiveAddress.getConsigneePhone()).append(",").append(orderReceiveAddress.getLocationName())
                .append(orderReceiveAddress.getDetailAddress()).toString();
        tvReceivingInformation.setText(receiveAddress);
        tvDeliverTime.setText(orderReceiveAddress.getDeliveryTime());
        tvExpressCode.setText(orderReceiveAddress.getExpressCode());
        tvDistributionCompany.setText(orderReceiveAddress.getExpressName());

        tvMailItemDesc.setText(dataBean.getItemDesc());
        tvMailExchangeRule.setText(dataBean.getExchangeRule());

        String orderStatus = dataBean.getOrderStatus();

        // The status label depends on both the conversion type and the order status, looked up in
        // TaskTypeHelper.
        tvDeliveryStatus.setText(TaskTypeHelper.getStatusText(dataBean.getConversionType(),orderStatus));

        // Status "2" hides every delivery row and the confirm button. Status "3" shows the
        // delivery rows and the confirm-receipt button. Every other value, including "4", "9" and
        // null, shows the delivery rows without the button, so receipt can be confirmed only at
        // "3".
        switch (orderStatus == null ? "" : orderStatus){
            case "2":
                llDeliverTime.setVisibility(View.GONE);
                llExpressCode.setVisibility(View.GONE);
                llExpressTip.setVisibility(View.GONE);
                llDistributionCompany.setVisibility(View.GONE);
                tvConfirmReceipt.setVisibility(View.GONE);
                break;
            case "3":
                llDeliverTime.setVisibility(View.VISIBLE);
                llExpressCode.setVisibility(View.VISIBLE);
                llExpressTip.setVisibility(View.VISIBLE);
                llDistributionCompany.setVisibility(View.VISIBLE);
                tvConfirmReceipt.setVisibility(View.VISIBLE);
                break;
            case "4":
            case "9":
            default:
                llDeliverTime.setVisibility(View.VISIBLE);
                llExpressCode.setVisibility(View.VISIBLE);
                llExpressTip.setVisibility(View.VISIBLE);
                llDistributionCompany.setVisibility(View.VISIBLE);
                tvConfirmReceipt.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows only the auto card and hides the deadline and item-description rows. The description
     * text goes into tvDescription instead, while the rule, order code and create-time rows keep
     * their current visibility.
     */
    private void showAutoExchange(ExchangedDetailBean.DataBean dataBean) {
        cvOfflineExchange.setVisibility(View.GONE);
        cvPlatformExchange.setVisibility(View.GONE);
        cvAutoExchange.setVisibility(View.VISIBLE);

        tvDeadline.setVisibility(View.GONE);
        tvItemDesc.setVisibility(View.GONE);

        tvDescription.setText(dataBean.getItemDesc());


        String orderStatus = dataBean.getOrderStatus();
        // Status maps in two steps, string to index and index to badge. For example, "2" gives 0
        // and the in-exchange icon, "4" gives 1 and the redeemed icon, and "10" gives 2 and the
        // failed icon. Any other string stays at -1, and no badge is set.
        int status=-1;
        switch (orderStatus == null ? "" : orderStatus){
            case "2":
                status=0;
                break;
            case "4":
                status=1;
                break;
            case "10":
                status=2;
        }

        switch (status){
            case 0:
                ivAutoExchangeStatus.setBackgroundResource(R.mipmap.icon_in_exchange);
                break;
            case 1:
                ivAutoExchangeStatus.setBackgroundResource(R.mipmap.icon_redeemed);
                break;
            case 2:
                ivAutoExchangeStatus.setBackgroundResource(R.mipmap.icon_exchange_failed);
                break;
        }
    }

    /**
     * Shows the platform card, with the item address as the platform text and the voucher code
     * below it. Only status "9" changes anything beyond that.
     */
    private void showPlatformExchange(ExchangedDetailBean.DataBean dataBean) {
        cvOfflineExchange.setVisibility(View.GONE);
        cvAutoExchange.setVisibility(View.GONE);
        cvPlatformExchange.setVisibility(View.VISIBLE);

        tvPlatform.setText(dataBean.getItemAddress());
        tvExchangeCode.setText(dataBean.getVoucherCode());
        String orderStatus = dataBean.getOrderStatus();
        switch (orderStatus == null ? "" : orderStatus){
            case "9":
                // For status "9" the code is greyed out and struck through, and the expired badge
                // is set on the card.
                tvExchangeCode.setTextColor(Color.parseColor("#C4C4C4"));
                tvExchangeCode.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
                // INVISIBLE, unlike GONE, keeps the copy button's space, so the row layout does
                // not shift.
                tvCopyCode.setVisibility(View.INVISIBLE);
                ivPlatformExchangeStatus.setBackgroundResource(R.mipmap.icon_expired);
                break;
        }
    }

    /**
     * Shows the offline card with the item address and a QR code built from the numeric
     * orderItemId inside the detail data. Statuses "4" and "9" add the shadow overlay plus the
     * redeemed or expired badge; other statuses leave the QR code uncovered.
     */
    private void showOfflineExchange(ExchangedDetailBean.DataBean dataBean) {
        cvOfflineExchange.setVisibility(View.VISIBLE);
        cvPlatformExchange.setVisibility(View.GONE);
        cvAutoExchange.setVisibility(View.GONE);

        tvItemAddress.setText(dataBean.getItemAddress());
        showQrCode(dataBean.getOrderItemId());
        switch (dataBean.getOrderStatus() == null ? "" : dataBean.getOrderStatus()){
            case "4":
                ivShadow.setVisibility(View.VISIBLE);
                ivOfflineExchangeStatus.setBackgroundResource(R.mipmap.icon_redeemed);
                break;
            case "9":
                ivShadow.setVisibility(View.VISIBLE);
                ivOfflineExchangeStatus.setBackgroundResource(R.mipmap.icon_expired);
                break;
        }
    }

    /**
     * ButterKnife sends clicks on the six listed ids here, and each case handles one of them.
     */
    @OnClick({R.id.img_toolbar_back, R.id.iv_redemption_address, R.id.tv_copy_code,
            R.id.tv_copy_express_code, R.id.tv_copy_order_code,R.id.tv_confirm_receipt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.iv_redemption_address:
                // Navigation needs coordinates, so an empty or still-null location gives a toast
                // instead. Otherwise the name, detail address and location go out under the keys
                // "address", "addressDetail" and "location".
                if (TextUtils.isEmpty(location)){
                    Toast.makeText(this, "该地址无坐标", Toast.LENGTH_LONG).show();
                }else {
                    startActivity(new Intent(this, NavigationExchangeAddressActivity.class)
                            .putExtra("address", addressName)
                            .putExtra("addressDetail", itemAddress)
                            .putExtra("location", location));
                }
                break;
            case R.id.tv_copy_code:
                // The copy handlers read the text currently shown, not the bean, so they copy
                // whatever bindDetail last set. An empty view gives a toast naming the missing
                // value instead of copying.
                String code=tvExchangeCode.getText().toString();
                if (TextUtils.isEmpty(code)){
                    Toast.makeText(ExchangedDetailActivity.this, "券码为空", Toast.LENGTH_SHORT).show();
                }else{
                    copyText(code);
                }

                break;
            case R.id.tv_copy_express_code:
                String expressCode=tvExpressCode.getText().toString();
                if (TextUtils.isEmpty(expressCode)){
                    Toast.makeText(getApplicationContext(), "快递编号为空", Toast.LENGTH_SHORT).show();
                }else {
                    copyText(expressCode);
                }
                break;
            case R.id.tv_copy_order_code:
                String orderCode=tvMailOrderCode.getText().toString();
                if (TextUtils.isEmpty(orderCode)){
                    Toast.makeText(getApplicationContext(), "订单编号为空", Toast.LENGTH_SHORT).show();
                }else {
                    copyText(orderCode);
                }
                break;
            case R.id.tv_confirm_receipt:
                // Only the positive button calls confirmReceipt; the null negative listener just
                // dismisses the dialog.
                new AlertDialog.Builder(this).setMessage("是否确认收货")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmReceipt();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;

        }
    }

    /**
     * POSTs the same orderItemId to the confirm-receipt endpoint and parses the reply with
     * org.json. optInt yields 0 when "code" is missing, so such a body is handled as an error and
     * passes optString's empty message to handleRequestError. On code 20000 it shows a toast and
     * reloads, and the reloaded status decides again whether the confirm button stays.
     */
    private void confirmReceipt() {
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "mall/order/app_confirm_receipt")
                .addParams("orderItemId", orderItemId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed confirm request shows a toast; the page stays as it is.
                Log.i(logTag, "confirmReceipt() Exception:", e);
                Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(logTag, "confirmReceipt() response = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (20000 == code) {
                        Toast.makeText(getApplicationContext(), "确认收货成功", Toast.LENGTH_SHORT).show();
                        refreshData();
                    } else {
                        AppUtils.handleRequestError(ExchangedDetailActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON object throws JSONException and ends in the
                    // generic failure toast.
                    Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Wraps the text in a plain-text ClipData labelled "Label" and sets it as the system's primary
     * clip, replacing whatever was there, then tells the user.
     */
    private void copyText(String text) {
        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clip=ClipData.newPlainText("Label",text);
        cm.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
        }

    /**
     * Encodes a fixed URL prefix followed by "?orderItemId:" and the id into a 260 by 260 bitmap
     * through CodeUtils; for example, id 57 gives a string ending in "?orderItemId:57".
     */
    private void showQrCode(int orderItemId) {
        Bitmap bitmap = CodeUtils.createImage("http://www.redeem-portal.example/?orderItemId:" + orderItemId, 260, 260, null);
        ivCode.setImageBitmap(bitmap);
    }
}
