/*
 * Lists punishment records. convert casts each item to PunishmentManageListBean.RowsBean, and
 * bindPunishment shows the content, time and employee, a colored type badge, and the first
 * attached picture loaded from the server.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PunishmentManageListBean;
import project.jw.android.riverforpublic.util.ApiUrls;

public class PunishmentManageListAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        PunishmentManageListBean.RowsBean bean = (PunishmentManageListBean.RowsBean) item;
        bindPunishment(helper, bean);
    }

    public PunishmentManageListAdapter() {
        super(R.layout.recycler_item_punishment_manage_list);
    }

    protected void bindPunishment(BaseViewHolder helper, PunishmentManageListBean.RowsBean bean) {
        // Empty or null fields become an empty string, so each text view is always set and a
        // recycled row never keeps an earlier row's text.
        helper.setText(R.id.tv_title, TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent())
                .setText(R.id.tv_time, TextUtils.isEmpty(bean.getGenerationTime()) ? "" : bean.getGenerationTime())
                .setText(R.id.tv_name, TextUtils.isEmpty(bean.getEmployee()) ? "" : bean.getEmployee());

        String type = bean.getType();
        // With an empty type the badge view is left untouched. A type other than the three listed
        // gets its text but keeps its current background color.
        if (! TextUtils.isEmpty(type)) {
            TextView textView = helper.getView(R.id.tv_status);
            textView.setText(type);
            switch (type) {
                case "问责":
                    textView.setBackgroundColor(Color.parseColor("#eb4545"));
                    break;
                case "约谈":
                    textView.setBackgroundColor(Color.parseColor("#1AC5A4"));
                    break;
                case "批评":
                    textView.setBackgroundColor(Color.parseColor("#FF734D"));
                    break;
            }
        }

        ImageView imageView = helper.getView(R.id.iv_image);
        try {
            String image = bean.getImage();
            Log.i("PunishmentManageAdapter", "image = " + image);
            // The image field holds comma-separated names and only the first is used, so
            // "a.jpg,b.jpg" loads "a.jpg" from the punishment image folder. A null field makes
            // split throw, which lands in the catch below.
            String[] split = image.split(",");
            String imgUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/punishment/" + split[0];
            Log.i("PunishmentManageAdapter", "imageUrl = " + imgUrl);
            // Disk and memory caches are both skipped, so every bind downloads the picture again.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.icon_error_picture)
                    .error(R.mipmap.icon_error_picture);
            com.bumptech.glide.Glide.with(mContext).load(imgUrl).apply(options).into(imageView);
        } catch (Exception e) {
            Log.i("PunishmentManageAdapter", "Exception : " + e);
            // Any exception while building the request falls back to loading the error picture
            // resource into the same view.
            com.bumptech.glide.Glide.with(mContext).load(Integer.valueOf(R.mipmap.icon_error_picture)).into(imageView);
        }
    }
}
