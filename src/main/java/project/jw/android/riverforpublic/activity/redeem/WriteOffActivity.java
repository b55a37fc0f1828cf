/*
 * Loads the details of one exchanged mall order item and lets the user write it off. onCreate
 * takes the item id from the "result" intent extra and makes the banner square. It then calls
 * loadOrderDetail, which GETs mall/order/detail and, on code 20000, hands the data to showDetail
 * to fill the text fields and banner. Tapping exchange opens a confirmation dialog, and only its
 * confirm button calls writeOff to POST mall/order/exchange. Both requests read the id that
 * onCreate stored in orderItemId.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import project.jw.android.riverforpublic.bean.ExchangedDetailBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class WriteOffActivity extends AppCompatActivity {

    private final String logTag = "WriteOff";

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;

    /**
     * The banner is resized to a square in onCreate before any images are loaded, so every page
     * has the same full-width size.
     */
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_realScore)
    TextView tvRealScore;
    @BindView(R.id.tv_stock)
    TextView tvStock;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_redemption_text)
    TextView tvRedemptionText;
    @BindView(R.id.tv_redemption_address)
    TextView tvRedemptionAddress;
    @BindView(R.id.tv_exchange)
    CustomTextView tvExchange;
    @BindView(R.id.tv_exchange_method)
    TextView tvExchangeMethod;

    /**
     * Set once in onCreate and reused by writeOff, so the detail and the write-off requests
     * target the same order item.
     */
    private String orderItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_off);
        ButterKnife.bind(this);

        tvTitle.setText("商品详情");

        String result = getIntent().getStringExtra("result");
        // Keeps only the text after the last ':'. For example, "order:123" gives "123". A string
        // with no colon makes lastIndexOf return -1, so the whole string is kept. A string that
        // ends in ':' gives an empty id, which loadOrderDetail rejects. The extra must be present,
        // because substring is called on it directly.
        orderItemId = result.substring(result.lastIndexOf(":") + 1);
        Log.i(logTag, "result = " + result);
        Log.i(logTag, "orderItemId = " + orderItemId);

        // Uses the screen width for both sides. For example, a 1080 px wide display gives a
        // 1080×1080 banner, which suits the centerCrop used when the images load.
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        layoutParams.width = displayWidth;
        layoutParams.height = displayWidth;
        mBanner.setLayoutParams(layoutParams);

        loadOrderDetail(orderItemId);
    }

    /**
     * Fetches the item detail asynchronously. OkHttpUtils delivers the callbacks, and success is
     * passed on to showDetail. Failures end at a toast or at AppUtils.handleRequestError, so the
     * screen stays open with its layout defaults.
     */
    private void loadOrderDetail(String orderItemId) {
        // A null or empty id shows the failure toast and sends no request, so the fields keep
        // their layout text.
        if (TextUtils.isEmpty(orderItemId)) {
            Toast.makeText(this, "查询商品详情失败", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/order/detail")
                .addParams("orderItemId", orderItemId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "loadData() e:", e);
                        Toast.makeText(WriteOffActivity.this, "查询商品详情失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        ExchangedDetailBean bean;
                        // Only a JSON syntax error is caught here. It is reported with the same
                        // toast that onError shows.
                        try {
                            bean = new Gson().fromJson(response, ExchangedDetailBean.class);
                        } catch (JsonSyntaxException e) {
                            Log.e(logTag, "loadData() e:", e);
                            Toast.makeText(WriteOffActivity.this, "查询商品详情失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int code = bean.getCode();
                        // 20000 is the success code. writeOff checks for the same value.
                        if (20000 == code) {
                            ExchangedDetailBean.DataBean dataBean = bean.getData();
                            showDetail(dataBean);
                        } else {
                            // For any other code, the server's message is passed to the shared
                            // error handler instead of being toasted here.
                            AppUtils.handleRequestError(WriteOffActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * When exchange is "0", the blocking dialog opens first, but the fields are still filled
     * behind it. The switch handles only conversion types "1" to "3". Any other value leaves both
     * exchange-method labels with their previous text.
     */
    private void showDetail(ExchangedDetailBean.DataBean data) {

        String exchange = data.getExchange();
        if ("0".equals(exchange)) {
            showMessageDialog(data.getNoMsg());
        }

        tvName.setText(data.getItemName());
        tvRealScore.setText(data.getPayScore());
        tvStock.setText(data.getItemNum());
        tvRedemptionAddress.setText(data.getItemAddress());
        tvDescription.setText(data.getItemDesc());

        String conversionType = data.getConversionType();
        // Maps a null type to "", because a switch on a null String throws NullPointerException.
        // With "", no case matches.
        switch (conversionType == null ? "" : conversionType) {
            case "1":
                tvExchangeMethod.setText("线下兑换");
                tvRedemptionText.setText("兑换地址：");
                break;
            case "2":
                tvExchangeMethod.setText("平台兑换");
                tvRedemptionText.setText("兑换平台：");
                break;
            case "3":
                tvExchangeMethod.setText("自动兑换");
                tvRedemptionText.setText("兑换平台：");
                break;
        }

        // itemImg is a comma-separated list of image paths. loadBannerImages splits it.
        loadBannerImages(data.getItemImg());
    }

    /**
     * The dialog cannot be cancelled, so its only button is the way out, and that button finishes
     * the activity. The user cannot stay on an item the server reports as not exchangeable.
     */
    private void showMessageDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * An empty value gives a one-page banner holding the default drawable's resource id. Otherwise
     * each comma-separated part becomes one page, so "a.jpg,b.jpg" gives two pages. The two
     * branches build lists of different element types, which is why showBanner takes List<?>.
     */
    private void loadBannerImages(String itemImg) {
        if (TextUtils.isEmpty(itemImg)) {
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.icon_redeem_default);
            showBanner(list);
        } else {
            List<String> list = new ArrayList<>();
            String[] split = itemImg.split(",");
            for (int i = 0; i < split.length; i++) {
                list.add(split[i]);
            }
            showBanner(list);
        }
    }

    /**
     * Auto-play is off. The loader passes each element, either a resource id or a path string,
     * straight to Glide. start() runs last, after the images and the loader are set.
     */
    private void showBanner(List<?> list) {
        //设置图片加载器
        mBanner.setImages(list)
                .isAutoPlay(false)
                .setBannerStyle(1)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        loadImage(context, path, imageView);
                    }

                    public void loadImage(Context context, Object path, ImageView imageView) {
                        // A 200 ms cross-fade is used. The default drawable serves both as the
                        // placeholder and as the image for failed loads, so a bad URL still shows
                        // a picture.
                        com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transformation = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(200);
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.icon_redeem_default)
                                .error(R.drawable.icon_redeem_default)
                                .centerCrop();
                        Glide.with(context)
                                .load(path)
                                .transition(transformation)
                                .apply(options)
                                .into(imageView);
                    }
                })
                .start();
    }

    /**
     * Back closes the screen. Exchange only asks for confirmation, and only the listener that
     * calls writeOff sends the request.
     */
    @OnClick({R.id.img_toolbar_back, R.id.tv_exchange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back: {
                finish();
                break;
            }
            case R.id.tv_exchange: {
                // The button roles are swapped relative to their labels. The positive slot carries
                // the cancel text with a null listener, which only dismisses the dialog. The
                // negative slot carries the confirm text and is the one that calls writeOff.
                new AlertDialog.Builder(this)
                        .setMessage("是否核销该物品")
                        .setPositiveButton("取消", null)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                writeOff();
                            }
                        })
                        .show();
                break;
            }
        }
    }

    /**
     * On code 20000 the server message is toasted and the screen closes; other codes go to
     * AppUtils.handleRequestError. A body that is not JSON shows a failure toast, and the screen
     * stays open.
     */
    private void writeOff() {
        // Posts the same orderItemId that loadOrderDetail used. A transport failure reaches
        // onError, and the screen stays open.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/order/exchange")
                .addParams("orderItemId", orderItemId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "writeOff() e:", e);
                        Toast.makeText(WriteOffActivity.this, "核销失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "writeOff() response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt returns 0 when "code" is missing or not numeric, so such a
                            // body goes to the error handler rather than the success branch.
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            if (20000 == code) {
                                Toast.makeText(WriteOffActivity.this, message, Toast.LENGTH_SHORT).show();
                                // The activity closes right after the success toast, so the screen
                                // cannot be used to write off the same item twice.
                                finish();
                            } else {
                                AppUtils.handleRequestError(WriteOffActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WriteOffActivity.this, "核销失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
