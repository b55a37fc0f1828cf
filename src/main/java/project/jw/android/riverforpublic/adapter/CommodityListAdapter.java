/*
 * Backs the points-mall management list: each row shows an item's name, realScore, itemNum,
 * exchange deadline, exchange mode and cover image. Three buttons (on shelf, off shelf, edit) are
 * registered as child-click targets, so the hosting screen handles them. The state field decides
 * which shelf button shows and whether an off-shelf overlay view and its text cover the row. The
 * cover comes straight from the item's header URL through Glide, with a default redeem icon shown
 * while loading or on failure.
 */
package project.jw.android.riverforpublic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.CommodityListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;

/**
 * 积分商城管理界面下的适配器
 */

public class CommodityListAdapter extends BaseQuickAdapter<CommodityListBean.DataBean.ListBean, BaseViewHolder> {


    public CommodityListAdapter() {
        super(R.layout.recycler_item_commodity_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityListBean.DataBean.ListBean item) {
        bindCommodity(helper, item);
    }

    protected void bindCommodity(BaseViewHolder helper, CommodityListBean.DataBean.ListBean item) {

        //商品名称
        //积分
        helper.setText(R.id.tv_name, item.getItemName())
                .setText(R.id.tv_realScore, item.getRealScore())
                .setText(R.id.tv_itemNum, item.getItemNum())
                .setText(R.id.tv_deadline, "兑换截止时间：" + item.getConversionDeadlineName())
                .addOnClickListener(R.id.tv_on_the_shelf)
                .addOnClickListener(R.id.tv_off_the_shelf)
                .addOnClickListener(R.id.tv_edit);

        // Codes map as 1 to offline, 2 to platform and 3 to automatic exchange. Any other code, or
        // none, leaves the label blank.
        String conversionType = item.getConversionType();
        String conversionTypeString = "";
        // The null guard is needed because a switch on a null String throws a NullPointerException
        // in Java; turning null into "" sends it to no case.
        switch (conversionType == null ? "" : conversionType) {
            case "1":
                conversionTypeString = "线下兑换";
                break;
            case "2":
                conversionTypeString = "平台兑换";
                break;
            case "3":
                conversionTypeString = "自动兑换";
                break;
        }
        helper.setText(R.id.tv_conversionType, conversionTypeString);
        //设置隐藏控件(由于显示效果是直接改变按钮的背景或文字，所以此方法为上下架状态显示公用)
        View view_bg_off_the_shelf = helper.getView(R.id.view_bg_off_the_shelf);
        TextView tv_off_the_shelf_text = helper.getView(R.id.tv_off_the_shelf_text);

        CustomTextView tv_on_the_shelf = helper.getView(R.id.tv_on_the_shelf);
        CustomTextView tv_off_the_shelf = helper.getView(R.id.tv_off_the_shelf);
        // State 0 shows only the off-shelf button and hides the overlay; state 1 shows the
        // on-shelf button together with the overlay view and its text. Any other state changes
        // nothing, so a recycled row keeps the visibilities of the item it showed before.
        int state = item.getState();
        switch (state) {
            case 0:
                tv_on_the_shelf.setVisibility(View.GONE);
                tv_off_the_shelf.setVisibility(View.VISIBLE);
                view_bg_off_the_shelf.setVisibility(View.GONE);
                tv_off_the_shelf_text.setVisibility(View.GONE);
                break;
            case 1:
                tv_on_the_shelf.setVisibility(View.VISIBLE);
                tv_off_the_shelf.setVisibility(View.GONE);
                view_bg_off_the_shelf.setVisibility(View.VISIBLE);
                tv_off_the_shelf_text.setVisibility(View.VISIBLE);
                break;
        }

        //图片
        ImageView imageView = helper.getView(R.id.iv_image);
        // The header is used as a full URL as-is, unlike the reach and lake adapters, which prefix
        // a server path and folder.
        String imagePathUrl = item.getItemHeader();
        RequestOptions imageOptions = new RequestOptions().placeholder(R.drawable.icon_redeem_default).error(R.drawable.icon_redeem_default);//没有图片的默认显示图片
        Glide.with(mContext).load(imagePathUrl).apply(imageOptions).into(imageView);
    }
}
