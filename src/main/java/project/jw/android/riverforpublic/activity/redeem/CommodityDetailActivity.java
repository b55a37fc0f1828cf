/*
 * Shows one redeemable item and lets the user mark it as wanted or start an exchange. onCreate
 * makes the banner square, decides whether the exchange button shows, and loadDetail fetches the
 * item by the itemId extra. On code 20000 showDetail fills the views and keeps the address,
 * location, conversion type and item data in fields for the click handlers. The want toggle posts
 * to the server and flips the star only on success. The exchange button leads to
 * ConfirmOrderActivity for conversion types 4 and 5, and to ExchangeItemsDialogFragment otherwise;
 * a successful dialog exchange returns 101 to the caller.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.CommodityDetailBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.dialog.ExchangeItemsDialogFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CenteredImageSpan;

/**
 * 兑换
 * 商品详情
 */
public class CommodityDetailActivity extends AppCompatActivity {

    private final String logTag = "CommodityDetail";

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_realScore)
    TextView tvRealScore;
    @BindView(R.id.iv_want)
    ImageView ivWant;
    @BindView(R.id.tv_want)
    TextView tvWant;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_commodity_institution)
    TextView tvCommodityInstitution;
    @BindView(R.id.tv_stock)
    TextView tvStock;
    @BindView(R.id.iv_redemption_address)
    ImageView ivRedemptionAddress;
    @BindView(R.id.tv_redemption_text)
    TextView tvRedemptionText;
    @BindView(R.id.tv_redemption_address)
    TextView tvRedemptionAddress;
    @BindView(R.id.ll_redemption_address)
    LinearLayout llRedemptionAddress;
    @BindView(R.id.tv_deadline)
    TextView tvDeadline;
    @BindView(R.id.ll_term_of_validity)
    LinearLayout llTermOfValidity;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_exchange)
    CustomTextView tvExchange;

    /**
     * Item id from the launching intent; the detail request, the want toggle and both exchange
     * paths need it.
     */
    private String itemId;
    /**
     * Copied from the detail response and passed on to the exchange dialog.
     */
    private String specialType;


    /**
     * Conversion address text; it is shown in the address row and also sent to the navigation
     * screen as "addressDetail".
     */
    private String address;
    /**
     * Sent to the navigation screen as "address".
     */
    private String addressName;

    /**
     * Coordinates from the detail response; when empty, the address icon shows a toast instead of
     * opening navigation.
     */
    private String location;
    /**
     * Stays null until a detail response with code 20000 arrives, which openConfirmOrder checks.
     */
    private CommodityDetailBean.DataBean itemData;
    /**
     * Picks the name icon and row layout in showDetail, and the exchange path in onViewClicked.
     */
    private String conversionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);

        ButterKnife.bind(this);

        tvTitle.setText("商品详情");

        int width = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = mBanner.getLayoutParams();
        // Width and height are both set to the screen width, so a 1080 px wide screen gets a
        // 1080×1080 banner.
        lp.width = width;
        lp.height = width;
        mBanner.setLayoutParams(lp);

        boolean isAllItemList = getIntent().getBooleanExtra("isAllItemList", false);

        // An isAllItemList launch hides the exchange button, so the item can be viewed but not
        // exchanged from here.
        if (isAllItemList) {
            tvExchange.setVisibility(View.GONE);
        } else {
            tvExchange.setVisibility(View.VISIBLE);
        }

        itemId = getIntent().getStringExtra("itemId");
        loadDetail();
    }

    private void loadDetail() {
        // Without an itemId only the failure toast shows and no request is made.
        if (TextUtils.isEmpty(itemId)) {
            Toast.makeText(this, "查询商品详情失败", Toast.LENGTH_SHORT).show();
        } else {
            OkHttpUtils.get()
                    .url(ApiUrls.zhihuiServerAltUrl + "mall/item/detail")
                    .addParams("itemId", itemId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            parseDetailResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(logTag, "loadData() e:", e);
                            Toast.makeText(getApplicationContext(), "查询商品详情失败", Toast.LENGTH_SHORT).show();
                        }

                        public void parseDetailResponse(String response, int i) {
                            Log.i(logTag, "response = " + response);

                            Gson gson = new Gson();
                            CommodityDetailBean commodityDetailBean = gson.fromJson(response, CommodityDetailBean.class);
                            // 20000 is the success code; any other code passes the server message
                            // to AppUtils.handleRequestError.
                            if (20000 == commodityDetailBean.getCode()) {
                                itemData = commodityDetailBean.getData();
                                showDetail(itemData);
                            }

                            else {
                                AppUtils.handleRequestError(CommodityDetailActivity.this, commodityDetailBean.getMessage());
                            }
                        }
                    });
        }
    }

    private void showDetail(CommodityDetailBean.DataBean data) {
        loadBannerImages(data.getItemImg());
        tvRealScore.setText(data.getRealScore());
        // The server value seeds wantState for toggleWant: "1" shows the checked star and "2" the
        // unchecked one; any other value leaves the star as laid out.
        wantState = data.getWant();
        switch (wantState) {
            case "1":
                ivWant.setBackgroundResource(R.mipmap.icon_star_checked);
                break;
            case "2":
                ivWant.setBackgroundResource(R.mipmap.icon_star_unchecked);
                break;
        }

        specialType = data.getSpecialType();

        conversionType = data.getConversionType();
        // "1" shows the address row and navigation icon with an address label, and "2" shows the
        // row with a platform label but leaves the icon's visibility as laid out. "3" to "5" hide
        // the row. Each known type puts its own icon before the name; an unknown type shows the
        // plain name.
        switch (conversionType) {
            case "1": {
                llRedemptionAddress.setVisibility(View.VISIBLE);
                ivRedemptionAddress.setVisibility(View.VISIBLE);
                llTermOfValidity.setVisibility(View.VISIBLE);
                setNameWithIcon(data.getItemName(), R.mipmap.icon_offline_exchange);
                tvRedemptionText.setText("兑换地址：");
                break;
            }
            case "2": {
                llRedemptionAddress.setVisibility(View.VISIBLE);
                llTermOfValidity.setVisibility(View.VISIBLE);
                setNameWithIcon(data.getItemName(), R.mipmap.icon_platform_exchange);
                tvRedemptionText.setText("兑换平台：");
                break;
            }
            case "3": {
                llRedemptionAddress.setVisibility(View.GONE);
                llTermOfValidity.setVisibility(View.VISIBLE);
                setNameWithIcon(data.getItemName(), R.mipmap.icon_automatic_exchange);
                break;
            }
            case "4":{
                llRedemptionAddress.setVisibility(View.GONE);
                llTermOfValidity.setVisibility(View.VISIBLE);
                setNameWithIcon(data.getItemName(), R.mipmap.icon_mail);
                break;
            }
            case "5":{
                llRedemptionAddress.setVisibility(View.GONE);
                llTermOfValidity.setVisibility(View.VISIBLE);
                setNameWithIcon(data.getItemName(), R.mipmap.icon_pay_by_post);
                break;
            }
            default: {
                tvName.setText(data.getItemName());
                break;
            }
        }

        tvCommodityInstitution.setText(data.getItemInsName());
        tvStock.setText(data.getItemNum());
        tvRedemptionAddress.setText(data.getConversionAddress());
        addressName = data.getAddressName();
        address = data.getConversionAddress();
        location = data.getLocation();
        String isNoLimit = data.getNoLimit();
        // noLimit "0" means no deadline, shown as 无期限. Otherwise the start and end are joined by
        // 至, so start S and end E show as "S至E".
        if ("0".equals(isNoLimit)) {
            tvDeadline.setText("无期限");
        } else {
            String exchangeEnd = data.getExchangeEnd();
            String exchangeStart = data.getExchangeStart();
            tvDeadline.setText(exchangeStart+"至"+exchangeEnd);
        }
        tvDescription.setText(data.getItemDesc());
        String itemStatus = data.getItemStatus();
        // Status "2" turns the button into a disabled grey "已结束" (ended) button so no exchange can
        // start; other statuses keep the button as laid out.
        if("2".equals(itemStatus)){
            tvExchange.setText("已结束");
            tvExchange.setTextColor(Color.parseColor("#FFD4D6D7"));
            tvExchange.setSolidColor(Color.parseColor("#50000000"));
            tvExchange.setEnabled(false);
        }
    }

    private void setNameWithIcon(String name, int drawableId) {
        // The span covers only index 0, so the first of the two spaces is drawn as the icon and
        // the second stays as a gap; "Tea" becomes icon, space, "Tea".
        SpannableString spanText = new SpannableString("  " + name);
        Drawable drawable = getResources().getDrawable(drawableId);
        // ImageSpan draws only within the drawable's bounds, so they are set to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //前面显示图标
        spanText.setSpan(new CenteredImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvName.setText(spanText);
    }

    private void loadBannerImages(String itemImg) {
        // A null or empty value shows one page with the default drawable. Otherwise the value is
        // split on commas, so "a.jpg,b.jpg" gives two pages.
        if (TextUtils.isEmpty(itemImg)) {
            List<Integer> imageList = new ArrayList<>();
            imageList.add(R.drawable.icon_redeem_default);
            showBanner(imageList);
        } else {
            List<String> bannerImages = new ArrayList<>();
            String[] imgUrls = itemImg.split(",");
            for (int i = 0; i < imgUrls.length; i++) {
                bannerImages.add(imgUrls[i]);
            }
            showBanner(bannerImages);
        }

    }

    /**
     * The list is raw because it holds either resource ids or URL strings; Glide's load(Object)
     * accepts both.
     */
    private void showBanner(List images) {
        mBanner.setImages(images)
                .isAutoPlay(false)
                .setBannerStyle(1)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, View imageView) {
                        loadImage(context, path, (ImageView) imageView);
                    }

                    public void loadImage(Context context, Object path, ImageView imageView) {
                        // 200 ms cross-fade, with the default icon used both while loading and on
                        // error.
                        com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions glideTransitionOptions = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(200);
                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(R.drawable.icon_redeem_default)
                                .error(R.drawable.icon_redeem_default);
                        Glide.with(context)
                                .load(path)
                                .transition(glideTransitionOptions)
                                .apply(requestOptions)
                                .into(imageView);
                    }
                }).start();
    }

    @OnClick({R.id.img_toolbar_back, R.id.iv_want, R.id.iv_redemption_address, R.id.tv_exchange, R.id.tv_want})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.iv_want:
            case R.id.tv_want:
                toggleWant();
                break;
            case R.id.iv_redemption_address:
                // Navigation needs coordinates, so an empty location only shows a toast.
                if(TextUtils.isEmpty(location)){
                    Toast.makeText(this, "该地址无坐标", Toast.LENGTH_LONG).show();
                }else {
                    startActivity(new Intent(this,NavigationExchangeAddressActivity.class)
                            .putExtra("address", addressName)
                            .putExtra("addressDetail", address)
                            .putExtra("location",location));
                }
                break;
            case R.id.tv_exchange: {
                // Types 4 and 5 go through order confirmation; every other type uses the exchange
                // dialog.
                if ("4".equals(conversionType)||"5".equals(conversionType)) {
                    openConfirmOrder();
                } else {
                    showExchangeDialog();
                }
                break;
            }
        }
    }

    private void openConfirmOrder() {
        // Guards a tap that comes before the detail has loaded.
        if(itemData == null){
            Toast.makeText(getApplicationContext(),"获取数据失败",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("itemId",itemId);
        String itemImg = itemData.getItemImg();
        // Only the first image is passed on: "a.jpg,b.jpg" becomes "a.jpg".
        if(itemImg.contains(",")){
            itemImg = itemImg.split(",")[0];
        }
        intent.putExtra("itemImg",itemImg);
        intent.putExtra("itemName",itemData.getItemName());
        intent.putExtra("realScore",itemData.getRealScore());
        intent.putExtra("conversionType",conversionType);
        startActivity(intent);
    }

    /**
     * Starts as "2" (not wanted) until showDetail stores the server value.
     */
    private String wantState = "2";

    private void toggleWant() {
        // The request sends only the item id; the star is changed locally to match the server's
        // new state.
        if (!TextUtils.isEmpty(itemId)) {
            OkHttpUtils.post()
                    .url(ApiUrls.zhihuiServerAltUrl + "mall/item/change_want")
                    .addParams("itemId", itemId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            parseWantResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(logTag, "changeWant() e:", e);
                        }
                        public void parseWantResponse(String response, int i) {
                            Log.i(logTag, "changeWant() response = " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("message");
                                if (20000 == code) {
                                    // The star flips only after code 20000, so a failed request
                                    // leaves it unchanged; a wantState other than "1" or "2" is
                                    // left alone.
                                    switch (wantState) {
                                        case "1": {
                                            ivWant.setBackgroundResource(R.mipmap.icon_star_unchecked);
                                            wantState = "2";
                                            break;
                                        }
                                        case "2": {
                                            ivWant.setBackgroundResource(R.mipmap.icon_star_checked);
                                            wantState = "1";
                                            break;
                                        }
                                    }
                                } else {
                                    AppUtils.handleRequestError(CommodityDetailActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void showExchangeDialog() {
        if(TextUtils.isEmpty(itemId)){
            Toast.makeText(this, "查询剩余积分失败", Toast.LENGTH_SHORT).show();
            return;
        }

        ExchangeItemsDialogFragment
                .newInstance(itemId,specialType)
                .setExchangeListener(new ExchangeItemsDialogFragment.ExchangeSuccessListener() {
                    @Override
                    public void onExchanged() {
                        // Result code 101 tells the caller an exchange took place; finishing
                        // closes this detail page.
                        setResult(101);
                        finish();
                    }
                }).show(getSupportFragmentManager(), "tag");
    }
}
