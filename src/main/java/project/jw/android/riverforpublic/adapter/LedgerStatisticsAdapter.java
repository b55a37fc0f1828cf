/*
 * Binds statistic rows showing a name and a count. Every row gets the same bundled icon, loaded
 * through Glide with a cross-fade.
 */
package project.jw.android.riverforpublic.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.LedgerStatisticsBean;

public class LedgerStatisticsAdapter extends BaseQuickAdapter<LedgerStatisticsBean, BaseViewHolder> {

    public LedgerStatisticsAdapter() {
        super(R.layout.recycler_item_ledger_statistics);
    }

    @Override
    protected void convert(BaseViewHolder helper, LedgerStatisticsBean item) {
        bindStatistics(helper, item);
    }

    protected void bindStatistics(BaseViewHolder helper, LedgerStatisticsBean item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_num, item.getCount());

        // The resource id is boxed to Integer so Glide loads it as a drawable resource. The icon
        // does not depend on the item.
        ImageView imageView = (ImageView) helper.getView(R.id.iv_icon);
        com.bumptech.glide.Glide.with(mContext)
                .load(Integer.valueOf(R.drawable.news_checked))
                .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                .into(imageView);
    }
}
