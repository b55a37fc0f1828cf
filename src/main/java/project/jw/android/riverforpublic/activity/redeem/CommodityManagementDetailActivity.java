/*
 * Shows one of the user's own commodities for editing and lets the user list or delist it with a
 * switch. onCreate reads itemId, prepares the three-column image grid and the image viewer, then
 * fetches the detail. showDetail fills the text fields, sets the switch from the server state and
 * only then attaches the switch listener. Each switch change sends the new state to the server
 * and, on success, posts a refresh event. On a network error or a reply that is not JSON,
 * restoreSwitch puts the switch back without sending another request.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.CommodityManagementDetailBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 我的商品详情
 */
public class CommodityManagementDetailActivity extends AppCompatActivity {

    private final String logTag = "CommodityManageDetail";

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;

    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.switchButton)
    SwitchButton mSwitchButton;     //上下架按钮

    @BindView(R.id.tv_itemName)
    TextView tvItemName;

    @BindView(R.id.tv_realScore)
    TextView tvRealScore;

    @BindView(R.id.tv_itemNum)
    TextView tvItemNum;

    @BindView(R.id.tv_conversionType)
    TextView tvConversionType;

    @BindView(R.id.tv_conversionAddress)
    TextView tvConversionAddress;

    @BindView(R.id.tv_deadline)
    TextView tvDeadline;

    @BindView(R.id.tv_itemDesc)
    TextView tvItemDesc;

    /**
     * The same list object handed to imageViewer in onCreate; showImageViewer refills it in place
     * instead of replacing it.
     */
    private ArrayList<Object> imageList;      //图片列表
    /**
     * Screen position and size of each grid cell, index-aligned with imageList.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;

    /**
     * Sent with both requests. It is -1 when the intent carried no itemId, and is then sent as
     * "-1".
     */
    private int itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_management_detail);
        ButterKnife.bind(this);

        itemId = getIntent().getIntExtra("itemId", -1);

        tvTitle.setText("商品编辑");

        imageList = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // Created once and reused for every preview, with the index indicator placed at bottom
        // centre.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageList);

        // Three columns scrolling vertically. Nested scrolling is off so the grid does not scroll
        // on its own inside its parent.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        // The switch listener is not attached yet; showDetail attaches it after a successful
        // response.
        loadDetail();
    }

    /**
     * 监听上下架切换
     */
    private void initSwitchListener() {
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                Log.i(logTag, "onCheckedChanged:" + "isChecked = " + isChecked);

                //通知服务器更改商品上下架状态
                if (isChecked) {
                    // The switch colours change at once, before the server replies; a failed
                    // request (or a reply that is not JSON) moves the switch back.
                    mSwitchButton.setBackColorRes(R.color.back_color_checked);
                    mSwitchButton.setThumbColorRes(R.color.thumb_color_checked);
                } else {
                    mSwitchButton.setBackColorRes(R.color.back_color_unchecked);
                    mSwitchButton.setThumbColorRes(R.color.thumb_color_unchecked);
                }
                // Runs only for user toggles. restoreSwitch and showDetail set the switch while
                // the listener is detached, so their changes never reach here.
                changeState(isChecked);
            }
        });
    }

    /**
     * 切换上下架状态
     */
    private void changeState(final boolean isChecked) {

        // State "0" is sent when the switch is checked and "1" when unchecked, matching how
        // showDetail reads data.getState().
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/item/item_drop_off_for_app")
                .addParams("itemId", String.valueOf(itemId))
                .addParams("state", isChecked ? "0" : "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "changeState() Exception:", e);
                        Toast.makeText(CommodityManagementDetailActivity.this, "请求上下架失败", Toast.LENGTH_SHORT).show();
                        // The switch already shows the new value, so the opposite value is
                        // restored. For example, a failed attempt to turn it on (isChecked true)
                        // calls restoreSwitch(false).
                        restoreSwitch(!isChecked);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "changeState() response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            // Only code 20000 counts as success. Other codes go to the shared
                            // error handler, and the switch keeps the value the user chose.
                            if (20000 == code) {
                                Toast.makeText(CommodityManagementDetailActivity.this, "编辑成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new MessageEvent("refresh"));    //发送刷新事件
                            } else {
                                AppUtils.handleRequestError(CommodityManagementDetailActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CommodityManagementDetailActivity.this, "请求上下架失败", Toast.LENGTH_SHORT).show();
                            // A reply that is not JSON is handled like a network error and reverts
                            // the switch.
                            restoreSwitch(!isChecked);
                        }
                    }
                });
    }

    /**
     * Sets the switch without notifying. The listener is removed first because setChecked would
     * otherwise fire onCheckedChanged and call changeState for the reverted value; it is attached
     * again at the end.
     */
    private void restoreSwitch(boolean checked) {
        mSwitchButton.setOnCheckedChangeListener(null);
        if (checked) {
            mSwitchButton.setBackColorRes(R.color.back_color_checked);
            mSwitchButton.setThumbColorRes(R.color.thumb_color_checked);
        } else {
            mSwitchButton.setBackColorRes(R.color.back_color_unchecked);
            mSwitchButton.setThumbColorRes(R.color.thumb_color_unchecked);
        }
        mSwitchButton.setChecked(checked);
        initSwitchListener();
    }

    /**
     * 获取商品详情
     */
    private void loadDetail() {
        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/item/my_item_detail_for_app")
                .addParams("itemId", String.valueOf(itemId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "Exception:", e);
                        Toast.makeText(CommodityManagementDetailActivity.this, "获取商品详情失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        // Gson maps the whole reply. The detail is shown only when the code is
                        // 20000; otherwise the message goes to AppUtils.handleRequestError.
                        CommodityManagementDetailBean detailBean = new Gson().fromJson(response, CommodityManagementDetailBean.class);
                        if (20000 == detailBean.getCode()) {
                            CommodityManagementDetailBean.DataBean data = detailBean.getData();
                            showDetail(data);
                        } else {
                            AppUtils.handleRequestError(CommodityManagementDetailActivity.this,detailBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 显示商品信息
     */
    private void showDetail(CommodityManagementDetailBean.DataBean data) {
        tvItemName.setText(data.getItemName());     //商品名称
        tvRealScore.setText(data.getRealScore());   //所需积分
        tvItemNum.setText(data.getItemNum());       //商品剩余量

        String conversionType = "";
        // A null conversionType is treated as empty; any value other than "1", "2" or "3" leaves
        // the label empty.
        switch (data.getConversionType() == null ? "" : data.getConversionType()) {
            case "1":
                conversionType = "线下兑换";
                break;
            case "2":
                conversionType = "平台兑换";
                break;
            case "3":
                conversionType = "自动兑换";
                break;
        }

        tvConversionType.setText(conversionType);   //兑换类型
        tvConversionAddress.setText(data.getConversionAddress());    //兑换码使用地址
        tvDeadline.setText(data.getConversionDeadlineName());        //兑换码有效期
        tvItemDesc.setText(data.getItemDesc());     //使用说明

        // Only the exact string "0" makes the switch checked; null or any other value leaves it
        // unchecked.
        if ("0".equals(data.getState())) {  //设置上下架按钮初始状态
            mSwitchButton.setBackColorRes(R.color.back_color_checked);
            mSwitchButton.setThumbColorRes(R.color.thumb_color_checked);
            mSwitchButton.setChecked(true);
        }else {
            mSwitchButton.setBackColorRes(R.color.back_color_unchecked);
            mSwitchButton.setThumbColorRes(R.color.thumb_color_unchecked);
            mSwitchButton.setChecked(false);
        }

        // Attached after setChecked so setting the initial state does not fire changeState.
        initSwitchListener();   //监听上下架切换

        String itemImg = data.getItemImg();         //图片地址列表
        // When the image string is null or empty, no adapter is set and the grid stays empty.
        if (!TextUtils.isEmpty(itemImg)) {

            final ArrayList<String> imageUrls = new ArrayList<>();
            // itemImg is a comma-separated list: "a.jpg,b.jpg" gives two URLs in that order, so
            // grid position i shows URL i.
            String[] urls = itemImg.split(",");
            for (int i = 0; i < urls.length; i++) {
                imageUrls.add(urls[i]);
            }

            RatioImageAdapter adapter = new RatioImageAdapter(this, imageUrls, 64);
            adapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> imageData) {
                    // The click passes the URL list captured here, not the adapter's imageData
                    // argument.
                    showImageViewer(parent, imageUrls, position);
                }
            });

            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Only the back icon is bound here, so the handler takes no view argument.
     */
    @OnClick({R.id.img_toolbar_back})
    public void onViewClicked() {
        finish();
    }

    // 预览图片点击事件
    private void showImageViewer(RecyclerView mRecyclerView, ArrayList<String> images, int position) {
        // Reloads the viewer's images from the URLs shown in the grid.
        imageList.clear();
        imageList.addAll(images);
        viewDataList.clear();
        // Each cell's on-screen position and measured size are read from the grid's i-th child,
        // giving the viewer a starting frame for image i.
        for (int i = 0; i < imageList.size(); i++) {
            int[] location = new int[2];
            View view = mRecyclerView.getChildAt(i);
            view.getLocationOnScreen(location);

            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }

        //设置起始点
        imageViewer
                .beginIndex(position)
                .viewData(viewDataList)
                .show(this);
    }
}
