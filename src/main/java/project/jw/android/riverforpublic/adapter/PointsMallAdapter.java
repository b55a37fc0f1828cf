/*
 * Renders points-mall goods, sized so two fit across the screen. convert casts each item to
 * PointsMallListBean, and bindCommodity sets the name, points and want count, sizes a square image
 * box, loads the picture and shows the sold-out marker. A select-mode flag is kept alongside for
 * callers to set and read.
 */
package project.jw.android.riverforpublic.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PointsMallListBean;
import project.jw.android.riverforpublic.util.AppUtils;

public class PointsMallAdapter extends BaseQuickAdapter {
    private boolean selectMode;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        PointsMallListBean bean = (PointsMallListBean) item;
        bindCommodity(helper, bean);
    }

    public PointsMallAdapter() {
        super(R.layout.recycler_item_points_mall_list);
    }

    /**
     * 设置选择模式
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * 获取模式是否为选择模式
     */
    public boolean getSelectMode() {
        return selectMode;
    }

    protected void bindCommodity(BaseViewHolder helper, PointsMallListBean bean) {
        helper.setText(R.id.tv_commodity_name, bean.getItemName())
                .setText(R.id.tv_points, bean.getRealScore())
                .setText(R.id.tv_people_want_count, bean.getWantNum() + "人想要");
        //适配图片显示大小
        int imageWidth = (mContext.getResources().getDisplayMetrics().widthPixels - AppUtils.dipToPixels(mContext, 40.0F, "")) / 2;
        RelativeLayout rlImage = helper.getView(R.id.rl_image);
        ViewGroup.LayoutParams ivLayoutParams = rlImage.getLayoutParams();
        ivLayoutParams.width = imageWidth;
        ivLayoutParams.height = imageWidth;
        rlImage.setLayoutParams(ivLayoutParams);


        ImageView image = helper.getView(R.id.iv_image);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.icon_redeem_default)
                .error(R.drawable.icon_redeem_default);
        com.bumptech.glide.Glide.with(mContext)
                .load(bean.getItemImg())
                .apply(options)
                .into(image);
        // Only an item status of "2" shows the marker. setGone sets the view to GONE for every
        // other status.
        boolean isOver = "2".equals(bean.getItemStatus());
        helper.setGone(R.id.tv_over, isOver);
    }
}
