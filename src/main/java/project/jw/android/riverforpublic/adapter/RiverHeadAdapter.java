/*
 * Binds river-head work-count rows: the name, the login name in the phone field, the total,
 * monthly and unfinished counts, and an avatar from the server's employee image folder. The phone
 * text is registered as a child-click target. Taps on it therefore go to the adapter's item-child
 * click listener, which the caller sets, and not to the row click.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RiverHeadWorkCountBean;
import project.jw.android.riverforpublic.util.ApiUrls;

public class RiverHeadAdapter extends BaseQuickAdapter<RiverHeadWorkCountBean.RowsBean, BaseViewHolder> {

    public RiverHeadAdapter() {
        super(R.layout.recycler_item_river_head);
    }

    @Override
    protected void convert(BaseViewHolder helper, RiverHeadWorkCountBean.RowsBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, RiverHeadWorkCountBean.RowsBean bean) {
        holder.setText(R.id.tv_name, bean.getRiverHeadName())
                .setText(R.id.tv_phone, bean.getLoginName())
                .setText(R.id.tv_total, bean.getTotalCount())
                .setText(R.id.tv_mouthCount, bean.getMonthTotalCount())
                .setText(R.id.tv_undoneCount, bean.getNoMonthTotalCount())
                .addOnClickListener(R.id.tv_phone);

        // With no picture name the load is skipped, so the avatar view keeps whatever image it
        // last showed.
        final String pic = bean.getPicture();
        if (!TextUtils.isEmpty(pic)) {
            CircleImageView circleImageView = holder.getView(R.id.img_header);
            String url = ApiUrls.zhihuiServerAltUrl + "upload/images/employee/" + pic;
            // Caching is off, so each bind fetches again, and the default head icon shows while
            // loading and on error.
            com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(R.drawable.icon_default_user_head)
                    .error(R.drawable.icon_default_user_head)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
            com.bumptech.glide.Glide.with(mContext)
                    .load(url)
                    .apply(imageOptions)
                    .into(circleImageView);
        }
    }

}
