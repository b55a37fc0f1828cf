/*
 * Shows one water segment's details and lets the user claim it or cancel the claim, keyed by the
 * "id" extra stored in waterId. loadData fires two independent GET requests whose responses may
 * arrive in either order: one fills the header fields and claim button through showWaterInfo, the
 * other fills a two-column grid of sub-segments. claimState is set only from the info response and
 * is read by the throttled click handler to choose between claiming and cancelling. After either
 * request succeeds, resetClaimView hides the button and reloads the info, so the button returns
 * only with the server's new state.
 */
package project.jw.android.riverforpublic.activity.inspect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.inspect.LowReachAdapter202108;
import project.jw.android.riverforpublic.base.BaseActivity;
import project.jw.android.riverforpublic.bean.inspect.ClaimRiverDetailBean;
import project.jw.android.riverforpublic.bean.inspect.LowReachListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ToastUtil;

/**
 * desc   : 河道认领详情页
 */
public class ClaimRiverDetailActivity extends BaseActivity {

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.iv_reachPic)
    ImageView ivReachPic;
    @BindView(R.id.tv_waterName)
    TextView tvWaterName;
    @BindView(R.id.tv_waterCode)
    TextView tvWaterCode;
    @BindView(R.id.tv_waterQuality)
    CustomTextView tvWaterQuality;
    @BindView(R.id.tv_insName)
    TextView tvInsName;
    @BindView(R.id.tv_insLevel)
    TextView tvInsLevel;
    @BindView(R.id.tv_waterLength)
    TextView tvWaterLength;
    @BindView(R.id.tv_waterWidth)
    TextView tvWaterWidth;
    @BindView(R.id.tv_beginName)
    TextView tvBeginName;
    @BindView(R.id.tv_endName)
    TextView tvEndName;
    @BindView(R.id.view_lowReach)
    View viewLowReach;
    @BindView(R.id.tv_lowReach)
    TextView tvLowReach;
    @BindView(R.id.recycler_lowReach)
    RecyclerView recyclerLowReach;
    @BindView(R.id.tv_claim)
    CustomTextView tvClaim;

    /**
     * id : 河段id
     */
    String waterId;
    /**
     *  1:已认领  其他:未认领
     */
    String claimState;
    /**
     * Holds the sub-segment list; loadSubWater appends to it with addData rather than replacing
     * its contents.
     */
    LowReachAdapter202108 lowReachAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_claim_river_detail;
    }

    @Override
    protected void initViews() {
        int ScreenWidth = getResources().getDisplayMetrics().widthPixels;
        int ScreenHeight = getResources().getDisplayMetrics().heightPixels;

        // Sizes the picture as a 2:1 banner across the full screen width; for example, a 1080 px
        // wide screen gives 1080 x 540.
        ViewGroup.LayoutParams layoutParams = ivReachPic.getLayoutParams();
        layoutParams.width = ScreenWidth;
        layoutParams.height = ScreenWidth / 2;
        ivReachPic.setLayoutParams(layoutParams);

        // Two columns, vertical, not reversed, so sub-segments fill left to right in rows.
        recyclerLowReach.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        recyclerLowReach.setNestedScrollingEnabled(false);// 禁止嵌套滑动
        lowReachAdapter = new LowReachAdapter202108();
        recyclerLowReach.setAdapter(lowReachAdapter);

        lowReachAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each sub-segment opens a new instance of this same screen with that segment's
                // waterId as "id", so the user can drill down level by level while the current
                // screen stays behind it.
                LowReachListBean.DataBean item = lowReachAdapter.getItem(position);
                String waterId = item.getWaterId();
                startActivity(new Intent(ClaimRiverDetailActivity.this,ClaimRiverDetailActivity.class)
                        .putExtra("id",waterId));
            }
        });
    }

    @Override
    protected void initData() {
        // All three requests send waterId, so it has to be read from the intent before any of them
        // runs.
        tvTitle.setText("认领河道");
        //河段id
        waterId = getIntent().getStringExtra("id");
    }

    /**
     * The two loads are independent, so a failure of one does not stop the other. Clicks made
     * before the info arrives are ignored, because claimState is still empty.
     */
    @Override
    protected void loadData() {
        //加载河段信息
        loadWaterInfo();
        //加载下级河段
        loadSubWater();
        //设置认领按钮点击事件
        setupClaimClick();
    }

    /**
     * 重置认领View
     */
    private void resetClaimView() {
        // Hiding the button first keeps the old claim label from being clicked while the reload is
        // in flight. showWaterInfo shows it again only if the new isClaim value is non-empty.
        tvClaim.setVisibility(View.INVISIBLE);
        loadWaterInfo();
    }

    /**
     * 设置认领按钮点击事件
     */
    private void setupClaimClick() {
        // throttleFirst lets the first click through and drops every further click for 2 seconds,
        // so a quick double tap sends only one claim or cancel request.
        RxView.clicks(tvClaim)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // claimState is empty until an info response has been shown, so the button
                        // does nothing before then. "1" means already claimed and leads to cancel;
                        // any other value leads to claim.
                        if (!TextUtils.isEmpty(claimState)){
                            if ("1".equals(claimState)){
                                //取消认领
                                requestCancelClaim();
                            }else {
                                //认领
                                requestClaim();
                            }
                        }
                    }
                });
    }

    /**
     * 请求认领河道信息
     */
    private void loadWaterInfo() {
        // The response is parsed with Gson, and only code 20000 counts as success and reaches
        // showWaterInfo.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "base/water/get_water_simply_info")
                .addParams("waterId", waterId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast(R.string.request_failed);
                Logger.e("e = "+e, new Object[0]);
                // With the info unknown, the claim button stays hidden so no claim action can be
                // chosen from a stale state.
                tvClaim.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                ClaimRiverDetailBean byPointBean = new Gson().fromJson(response, ClaimRiverDetailBean.class);
                if (20000 == byPointBean.getCode()) {
                    showWaterInfo(byPointBean.getData());
                } else {
                    AppUtils.handleRequestError(ClaimRiverDetailActivity.this, byPointBean.getMessage());
                    // A non-success code is handed to AppUtils.handleRequestError, and the button
                    // is hidden as on a network error.
                    tvClaim.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 请求下级河道信息
     */
    private void loadSubWater() {
        // The grid's divider and label are shown only for a successful response with at least one
        // item. Any other outcome (an empty list, a non-success code or a network error) hides
        // them, and the grid itself then simply has nothing in it.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "base/water/open/get_sub_water")
                .addParams("waterId", waterId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast(R.string.request_failed);
                Logger.e("e = "+e, new Object[0]);
                hideLowReach();
            }

            @Override
            public void onResponse(String response, int id) {
                LowReachListBean lowReachBean = new Gson().fromJson(response, LowReachListBean.class);
                if (20000 == lowReachBean.getCode()) {

                    List<LowReachListBean.DataBean> dataBeans = lowReachBean.getData();
                    if (dataBeans.size() > 0) {
                        showLowReach();
                        // Because addData appends, the items of each successful response are added
                        // after those already shown.
                        lowReachAdapter.addData(dataBeans);
                    }else {
                        hideLowReach();
                    }
                } else {
                    AppUtils.handleRequestError(ClaimRiverDetailActivity.this, lowReachBean.getMessage());
                    hideLowReach();
                }
            }
        });
    }

    /**
     * 展示河段详情信息
     */
    private void showWaterInfo(ClaimRiverDetailBean.DataBean data) {

        //河段图片
        RequestOptions build = new RequestOptions().centerCrop();
        // The image folder and the placeholder are chosen separately by waterType. "1" uses the
        // reach folder with the reach icon, "2" the lake folder with the lake icon, and "3" the
        // reach folder with the lake icon. Any other type leaves the folder empty and keeps only
        // centerCrop; for example, type "2" with image "a.jpg" loads base +
        // "/upload/images/lake/a.jpg".
        String imgUrl = "";
        switch (data.getWaterType()) {
            case "1": //河
                imgUrl = "/upload/images/reach/";
                build.placeholder(R.mipmap.reach).error(R.mipmap.reach);
                break;
            case "2": //湖
                imgUrl = "/upload/images/lake/";
                build.placeholder(R.mipmap.lake).error(R.mipmap.lake);
                break;
            case "3":
                imgUrl = "/upload/images/reach/";
                build.placeholder(R.mipmap.lake).error(R.mipmap.lake);
                break;
        }
        String completeUrl = ApiUrls.zhihuiServerAltUrl + imgUrl + data.getWaterImage();
        Glide.with(this).load(completeUrl).apply(build).into(ivReachPic);
        //河段名称
        tvWaterName.setText(data.getWaterName());
        //河段编码
        tvWaterCode.setText(data.getWaterCode());
        //水质
        if (TextUtils.isEmpty(data.getWaterQuality())) {
            // With no quality value, the label shows "--" in dark text on white. Otherwise
            // AppUtils maps the level to both the text and the fill color, and the text is white.
            tvWaterQuality.setText("--");
            tvWaterQuality.setSolidColor(Color.WHITE);
            tvWaterQuality.setTextColor(Color.parseColor("#333333"));
        } else {
            tvWaterQuality.setText(AppUtils.getLevelText(data.getWaterQuality()));
            tvWaterQuality.setSolidColor(AppUtils.getLevelColor(data.getWaterQuality()));
            tvWaterQuality.setTextColor(Color.WHITE);
        }
        //巡河员
        tvInsName.setText(data.getInsName());
        //巡查等级
        if (!TextUtils.isEmpty(data.getInsLevel())) {
            // A "级" suffix is added only when the value lacks it, so "2" becomes "2级" while "2级"
            // stays unchanged. An empty value shows "--".
            if (data.getInsLevel().contains("级")) {
                tvInsLevel.setText(data.getInsLevel());
            } else {
                tvInsLevel.setText(data.getInsLevel() + "级");
            }
        } else {
            tvInsLevel.setText("--");
        }
        //河长
        tvWaterLength.setText(data.getWaterLength());
        //河宽
        tvWaterWidth.setText(data.getWaterWidth());
        //起点
        tvBeginName.setText(data.getBeginName());
        //终点
        tvEndName.setText(data.getEndName());

        //认领状态
        claimState = data.getIsClaim();
        // An empty isClaim leaves the button's visibility unchanged, which after a reload means it
        // stays hidden. "1" gets the claimed style; any other value gets the confirm style.
        if (!TextUtils.isEmpty(claimState)) {
            if ("1".equals(claimState)){
                tvClaim.setText("已认领");
                tvClaim.setTextColor(Color.parseColor("#017BE0"));
                tvClaim.setSolidColor(Color.parseColor("#A7D9FB"));
            }else {
                tvClaim.setText("确定认领");
                tvClaim.setTextColor(Color.WHITE);
                tvClaim.setSolidColor(Color.parseColor("#0D9CF8"));
            }
            tvClaim.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both the divider and the label of the sub-segment section; showLowReach below is its
     * exact opposite.
     */
    private void hideLowReach() {
        viewLowReach.setVisibility(View.GONE);
        tvLowReach.setVisibility(View.GONE);
    }

    private void showLowReach() {
        viewLowReach.setVisibility(View.VISIBLE);
        tvLowReach.setVisibility(View.VISIBLE);
    }

    /**
     * 认领
     */
    private void requestClaim() {
        // On code 20000 the button is hidden and the info reloaded, so its label is rebuilt from
        // the server's new isClaim. optInt yields 0 when "code" is missing, which counts as
        // failure. An unparsable body is only printed and leaves the button as it was.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "base/mid_water_user/claim")
                .addParams("waterId", waterId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e("loadClaim =" + e, new Object[0]);
                ToastUtil.showShortToast(R.string.request_failed);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (20000 == jsonObject.optInt("code")){
                        tvClaim.setVisibility(View.INVISIBLE);
                        resetClaimView();
                    }else {
                        AppUtils.handleRequestError(ClaimRiverDetailActivity.this,jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消认领
     */
    private void requestCancelClaim() {
        // Mirrors requestClaim with the cancel endpoint, including the same reload on success and
        // the same handling of failures.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "base/mid_water_user/cancel_claim")
                .addParams("waterId", waterId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e("loadCancelClaim =" + e, new Object[0]);
                ToastUtil.showShortToast(R.string.request_failed);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (20000 == jsonObject.optInt("code")){
                        tvClaim.setVisibility(View.INVISIBLE);
                        resetClaimView();
                    }else {
                        AppUtils.handleRequestError(ClaimRiverDetailActivity.this,jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The binding class routes the back icon's clicks here, and closing the screen returns to
     * whatever opened it.
     */
    @OnClick({R.id.img_toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }
}
