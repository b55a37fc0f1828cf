/*
 * Shows an order screen for redeeming an item with points and posts the order. onCreate binds
 * views, subscribes to EventBus and fills the item fields from intent extras. It then starts two
 * independent GET requests, one for the default delivery address and one for the exchange details.
 * Their callbacks set addressId and the points state: insName, insRemainScore, combinePayScore and
 * scoreDetails. If the user's own institution lacks points and combined payment is allowed, the
 * user picks a sub-institution in a dialog; that sets selectedInsId and enables the order button.
 * The address can also change through an activity result or EventBus messages, and submitOrder
 * posts a form built from this shared state.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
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
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ExchangeItemsBean;
import project.jw.android.riverforpublic.bean.MyDefaultDeliveryAddressBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.dialog.ExchangeSelectSubPointsDialogFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends AppCompatActivity {
  public static final String TAG = "ConfirmOrder";
  private String itemId;  // 物品id
  private String addressId;  // 收货地址id
  /**
   * Holds the points still owed after the own institution pays, realScore − insRemainScore. For
   * example, 500 − 320 gives 180. It stays 0 unless combined payment is possible and
   * sub-institutions exist.
   */
  private int combinePayScore; // 合并支付分
  @BindView(R.id.img_toolbar_back) ImageView ivBack;
  @BindView(R.id.tv_toolbar_title) TextView tvTitle;
  @BindView(R.id.iv_image) ImageView ivImage;
  @BindView(R.id.tv_itemName) TextView tvItemName;
  @BindView(R.id.tv_realScore) TextView tvRealScore;
  @BindView(R.id.tv_shipping_method) TextView tvShippingMethod;
  @BindView(R.id.et_order_notes) EditText etOrderNotes;
  @BindView(R.id.tv_totalScore) TextView tvTotalScore;
  @BindView(R.id.tv_insRemainScore) TextView tvInsRemainScore;
  @BindView(R.id.ll_combinePay_tips) LinearLayout llCombinePayTips;
  @BindView(R.id.tv_combinePay) TextView tvCombinePay;
  @BindView(R.id.tv_tips) TextView tvTips;
  @BindView(R.id.tv_cancel_order) CustomTextView tvCancelOrder;
  @BindView(R.id.tv_place_order) CustomTextView tvPlaceOrder;
  @BindView(R.id.cl_delivery_address) ConstraintLayout clDeliveryAddress;
  @BindView(R.id.tv_name) TextView tvName;
  @BindView(R.id.tv_phoneNumber) TextView tvPhoneNumber;
  @BindView(R.id.tv_address) TextView tvAddress;
  @BindView(R.id.tv_add_address_tip) TextView tvAddAddressTip;

  @BindView(R.id.ll_combinePay) LinearLayout llCombinePay;
  @BindView(R.id.tv_insName) TextView tvInsName;
  @BindView(R.id.tv_insRemainScore2) TextView tvInsRemainScore2;
  @BindView(R.id.tv_sub_insName) TextView tvSubInsName;
  @BindView(R.id.tv_sub_deduct_score) TextView tvSubDeductScore;
  @BindView(R.id.ll_deduction_method) LinearLayout llDeductionMethod;
  /**
   * Filled once by showItemDetail and passed to the selection dialog as a parcelable list. An
   * empty list makes the combined-pay click show a toast instead of the dialog.
   */
  private ArrayList<ExchangeItemsBean.DataBean.ScoreDetailListBean> scoreDetails = new ArrayList<>();  // 可用下级机构信息
  private String insName;  // 本级机构名称
  private int insRemainScore; // 本级机构可用积分
  private int selectedInsId = -1;  // 选中的下级机构Id, -1 为初始值, 表示没有选中合并支付
  /**
   * Sent back to the dialog as selectPosition, so reopening it shows the earlier choice. The value
   * -1 means nothing has been chosen yet.
   */
  private int selectedPosition = -1; // 选中的下级积分的position


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_confirm_order);
    ButterKnife.bind(this);
    // This registration must be matched by the unregister in onDestroy, or EventBus keeps a
    // reference to the finished activity.
    EventBus.getDefault().register(this);
    // loadIntentData must run first, because it sets itemId, which loadExchangeItem sends as a
    // query parameter.
    loadIntentData();
    // The two requests run concurrently and may answer in either order. Each one writes different
    // fields, so the order does not matter.
    loadDefaultAddress();
    loadExchangeItem();
  }

  private void loadIntentData() {
    tvTitle.setText("确认订单");
    Intent intent = getIntent();
    itemId = intent.getStringExtra("itemId");
    String itemImg = intent.getStringExtra("itemImg");
    String itemName = intent.getStringExtra("itemName");
    String realScore = intent.getStringExtra("realScore");
    String conversionType = intent.getStringExtra("conversionType");
    loadItemImage(itemImg);  // 商品图片
    tvItemName.setText(itemName);
    tvRealScore.setText(realScore);
    // Until the exchange response arrives, the total simply repeats the realScore extra.
    tvTotalScore.setText(realScore);
    // Only conversionType "4" and "5" change the shipping label. Any other value leaves the
    // layout's own text in place.
    if ("4".equals(conversionType)) {
      tvShippingMethod.setText("包邮");
    } else if ("5".equals(conversionType)) {
      tvShippingMethod.setText("邮寄到付");
    }
  }

  private void loadItemImage(String itemImg) {
    RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_redeem_default)
        .error(R.drawable.icon_redeem_default).centerCrop();
    // Shows the placeholder while loading and the same drawable if loading fails, center-cropped
    // into ivImage.
    Glide.with(this).load(itemImg).apply(options).into(ivImage);
  }

  private void loadDefaultAddress() {
    OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "mall/receiving_address/default").build().execute(new StringCallback() {
      @Override public void onResponse(String response, int id) {
        parseDeliveryAddress(response, id);
      }

      @Override public void onError(Call call, Exception e, int id) {
        Log.e(TAG, "loadDeliveryAddress() Exception:", e);
      }

      public void parseDeliveryAddress(String response, int id) {
        Log.i(TAG, "loadDeliveryAddress() response = " + response);
        MyDefaultDeliveryAddressBean bean = new Gson().fromJson(response, MyDefaultDeliveryAddressBean.class);
        int code = bean.getCode();
        // 20000 is the only code treated as success. Any other code passes the server message to
        // AppUtils.handleRequestError.
        if (code == 20000) {
          MyDefaultDeliveryAddressBean.DataBean data = bean.getData();
          // showDeliveryAddress ignores null data. With no default address, the add-address tip
          // stays visible and addressId stays null until the user chooses one.
          showDeliveryAddress(data);
        } else {
          AppUtils.handleRequestError(ConfirmOrderActivity.this, bean.getMessage());
        }
      }
    });
  }

  private void showDeliveryAddress(MyDefaultDeliveryAddressBean.DataBean data) {
    if (data != null) {
      setAddressVisible(true);
      addressId = data.getRecevingAddressId();    // 设置收货地址Id
      tvName.setText(data.getConsigneeName());
      tvPhoneNumber.setText(data.getConsigneePhone());
      // Location name and detail address are joined with no separator.
      String address = data.getLocationName() + data.getDetailAddress();
      tvAddress.setText(address);
    }
  }

  /**
   * 设置收货地址显示的内容
   */
  private void setAddressVisible(boolean isVisible) {
    if (isVisible) {
      tvAddAddressTip.setVisibility(View.GONE);
      tvName.setVisibility(View.VISIBLE);
      tvPhoneNumber.setVisibility(View.VISIBLE);
      tvAddress.setVisibility(View.VISIBLE);
    } else {
      tvAddAddressTip.setVisibility(View.VISIBLE);
      tvName.setVisibility(View.GONE);
      tvPhoneNumber.setVisibility(View.GONE);
      tvAddress.setVisibility(View.GONE);
    }
  }

  private void loadExchangeItem() {
    OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "mall/item/exchange_item")
        .addParams("itemId", itemId).build().execute(new StringCallback() {
      @Override public void onResponse(String response, int id) {
        parseExchangeItem(response, id);
      }

      @Override public void onError(Call call, Exception e, int id) {
        Log.e(TAG, "loadResidualIntegral() e:", e);
        Toast.makeText(getApplicationContext(), "查询剩余积分失败", Toast.LENGTH_SHORT).show();
      }

      public void parseExchangeItem(String response, int id) {
        Log.i(TAG, "loadResidualIntegral() response = " + response);
        ExchangeItemsBean bean = new Gson().fromJson(response, ExchangeItemsBean.class);
        // As with the address request, only code 20000 leads to showItemDetail.
        if (20000 == bean.getCode()) {
          ExchangeItemsBean.DataBean data = bean.getData();
          showItemDetail(data);  // 展示物品详情
        } else {
          AppUtils.handleRequestError(ConfirmOrderActivity.this, bean.getMessage());
        }
      }
    });
  }

  /**
   * 展示物品详情
   */
  private void showItemDetail(ExchangeItemsBean.DataBean data) {
    insName = data.getInsName();
    int realScore = data.getRealScore();  // 实际扣除积分
    insRemainScore = data.getInsRemainScore();   // 剩余积分
    String remainIntegralDesc = String.format(Locale.getDefault(),"%s可用积分(%d分)", insName, insRemainScore);
    tvInsRemainScore.setText(remainIntegralDesc);
    int combinePay = data.getCombinePay(); // 是否可以合并支付，1：是
    // With 320 points held and 500 needed, the tips row is shown. If combinePay is 1 and
    // sub-institutions exist, combinePayScore becomes 180 and the order button is left for the
    // dialog to enable. Otherwise ordering is blocked. With 600 held, the button is enabled at
    // once.
    if (insRemainScore < realScore) {  // 剩余积分不足
      llCombinePayTips.setVisibility(View.VISIBLE);
      if (combinePay == 1) {  //可以合并支付
        //判断是否存在下级可用机构信息
        ArrayList<ExchangeItemsBean.DataBean.ScoreDetailListBean> scoreDetailList = data.getScoreDetailList();
        // An empty list means no sub-institution can cover the shortfall, so the order is blocked
        // and the server's noMsg is shown.
        if (scoreDetailList.size() == 0) {
          showOrderUnavailable(data.getNoMsg());
        } else {  // 存在可用机构信息
          combinePayScore = realScore - insRemainScore;  // 需要合并支付的积分
          // The list is appended to, not replaced, so it holds only this response because
          // showItemDetail runs once per screen.
          scoreDetails.addAll(scoreDetailList);
        }
      } else {  // 不可合并支付, 设置界面不可操作状态
        showOrderUnavailable(data.getNoMsg());
      }
    } else { // 剩余积分大于等于实际扣除, 不需要合并支付
      llCombinePayTips.setVisibility(View.GONE);
      //设置确定兑换按钮可点击
      tvPlaceOrder.setEnabled(true);
      tvPlaceOrder.setSolidColor(Color.parseColor("#019AFF"));
    }
  }

  private void showOrderUnavailable(String noMsg) {
    tvTips.setText(noMsg);
    // Hiding the combined-pay entry keeps the user from opening the selection dialog on a blocked
    // order.
    tvCombinePay.setVisibility(View.GONE);
    tvPlaceOrder.setEnabled(false);
    tvPlaceOrder.setSolidColor(Color.parseColor("#A3DBFF"));
  }

  private void submitOrder() {
    Map<String, String> params = new HashMap<>();
    params.put("itemId", itemId);
    // Without an address nothing is sent, and only the toast appears. itemId is added to params
    // before this check, but the map is discarded.
    if (TextUtils.isEmpty(addressId)) {
      Toast.makeText(getApplicationContext(), "请先选择地址", Toast.LENGTH_SHORT).show();
    } else {
      params.put("addressId", addressId);
      // The value -1 means the own institution pays everything, so insId is omitted.
      if (selectedInsId != -1) {
        params.put("insId", String.valueOf(selectedInsId));
      }
      String remark = etOrderNotes.getText().toString();
      // An empty remark is left out of the form rather than sent as an empty value.
      if (!TextUtils.isEmpty(remark)) {
        params.put("buyerRemark", remark);
      }
      PostFormBuilder orderPost = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "mall/order/create");
      orderPost.params(params).build().execute(new StringCallback() {
        @Override public void onResponse(String response, int id) {
          parseOrderResponse(response, id);
        }

        @Override public void onError(Call call, Exception e, int id) {
          Log.e(TAG, "exchange() e:", e);
          Toast.makeText(getApplicationContext(), "兑换失败", Toast.LENGTH_SHORT).show();
        }

        public void parseOrderResponse(String response, int id) {
          Log.i(TAG, "exchange() response = " + response);
          try {
            JSONObject object = new JSONObject(response);
            int code = object.optInt("code");
            String message = object.optString("message");
            // On success the screen closes. Any other code or a JSON parse failure keeps the
            // screen open so the user can retry.
            if (20000 == code) {
              Toast.makeText(getApplicationContext(), "兑换成功", Toast.LENGTH_SHORT).show();
              finish();
            } else {
              AppUtils.handleRequestError(ConfirmOrderActivity.this, message);
            }
          } catch (JSONException e) {
            // A malformed response is logged and the user is told the exchange failed.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "兑换失败", Toast.LENGTH_SHORT).show();
          }
        }
      });
    }
  }

  @OnClick({R.id.img_toolbar_back, R.id.cl_delivery_address, R.id.tv_combinePay, R.id.tv_sub_insName, R.id.tv_place_order, R.id.tv_cancel_order})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.img_toolbar_back:  // 返回按钮
        finish();
        break;
      case R.id.cl_delivery_address: // 选择收货地址
        Intent intent = new Intent(ConfirmOrderActivity.this, MyDeliveryAddressActivity.class);
        intent.putExtra("selectedReceivingAddressId", addressId);  // 传递选中的收货地址Id
        // Request code 15 is matched, together with result code 115, in onActivityResult.
        startActivityForResult(intent, 15);
        break;
      case R.id.tv_combinePay:  // 合并支付
      case R.id.tv_sub_insName:
        // This also covers the case where own points suffice, because scoreDetails is then never
        // filled.
        if (scoreDetails == null || scoreDetails.size() == 0) {
          Toast.makeText(getApplicationContext(), "下级机构可用积分不足", Toast.LENGTH_SHORT).show();
          break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("subNeedScore", combinePayScore);
        bundle.putInt("selectPosition", selectedPosition);
        bundle.putParcelableArrayList("scoreList", scoreDetails);
        ExchangeSelectSubPointsDialogFragment.newInstance(bundle)
            .setListener(new ExchangeSelectSubPointsDialogFragment.SubPointSelectListener() {
              // The chosen insId is what submitOrder sends. The position is stored so the next
              // dialog opening preselects it.
              @Override public void onSubPointSelected(int insId, String insName, int position) {
                //设置确定兑换按钮可点击
                tvPlaceOrder.setEnabled(true);
                tvPlaceOrder.setSolidColor(Color.parseColor("#019AFF"));
                selectedInsId = insId;
                selectedPosition = position;
                showSubInsDeduction(insName);
              }
            })
            .show(getSupportFragmentManager(), "tag");
        break;
      case R.id.tv_place_order:  // 提交订单
        // This asks for confirmation first. submitOrder still rejects the order if no address is
        // set.
        new AlertDialog.Builder(this)
            .setMessage("是否兑换该物品？")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                submitOrder();
              }
            })
            .setNegativeButton("取消", null)
            .show();
        break;
      case R.id.tv_cancel_order:  // 询问取消订单
        // The positive button, which continues ordering, only dismisses. The negative button,
        // which cancels the order, closes the screen.
        new AlertDialog.Builder(this)
            .setMessage("确认要取消订单吗？")
            .setPositiveButton("继续下单", null)
            .setNegativeButton("取消订单", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                finish();
              }
            })
            .show();
        break;
    }
  }

  /**
   * 展示下级机构合并支付
   */
  private void showSubInsDeduction(String subInsName) {
    // Replaces the deduction row with a breakdown of the own institution's full remaining points
    // and the sub-institution's share. For example, 320 + 180 covers 500.
    llDeductionMethod.setVisibility(View.GONE);
    llCombinePay.setVisibility(View.VISIBLE);
    tvInsName.setText(insName + "可用积分");
    tvInsRemainScore2.setText(String.valueOf(insRemainScore));
    tvSubInsName.setText(subInsName + "可用积分");
    tvSubDeductScore.setText(String.valueOf(combinePayScore));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Only result 115 with data updates the address. Backing out of the address list keeps the
    // current one.
    if (requestCode == 15 && resultCode == 115) {
      if (data != null) {
        addressId = data.getStringExtra("recevingAddressId");
        String consigneeName = data.getStringExtra("consigneeName");
        String consigneePhone = data.getStringExtra("consigneePhone");
        String address = data.getStringExtra("address");
        setAddressVisible(true);
        tvName.setText(consigneeName);
        tvPhoneNumber.setText(consigneePhone);
        tvAddress.setText(address);
      }
    }
  }

  @Subscribe
  public void onEventMainThread(MessageEvent messageEvent) {
    if ("refreshAddress".equals(messageEvent.getMessage())) { //地址列表中重新选择了收货地址
      // The map uses the same keys as the activity result, including recevingAddressId.
      HashMap<String, String> data = messageEvent.getData();  //更新地址
      addressId = data.get("recevingAddressId");
      String consigneeName = data.get("consigneeName");
      String consigneePhone = data.get("consigneePhone");
      String address = data.get("address");
      setAddressVisible(true);
      tvName.setText(consigneeName);
      tvPhoneNumber.setText(consigneePhone);
      tvAddress.setText(address);
    } else if ("deleteSelectAddress".equals(messageEvent.getMessage())){  // 删除了选中的地址
      // Clearing addressId makes submitOrder refuse to post until a new address is chosen.
      addressId = null;
      tvName.setText("");
      tvPhoneNumber.setText("");
      tvAddress.setText("");
      setAddressVisible(false);
    }
  }

  @Override
  protected void onDestroy() {
    // Unregistering happens before super.onDestroy, so no events reach views that are being torn
    // down.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
