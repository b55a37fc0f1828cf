/*
 * Binds reward-management rows: the reason, time and employee name, a status label coloured by
 * audit state, and the first image of the application. The status string is first mapped to a
 * number, and that number then chooses the background colour. A string outside the three known
 * states keeps its text but leaves the background as the recycled view had it. The image field is
 * a comma-separated list of names, and only its first entry is loaded from the server's award
 * image folder.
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
import project.jw.android.riverforpublic.bean.RewardApplyListBean;
import project.jw.android.riverforpublic.util.ApiUrls;

public class RewardManageListAdapter extends BaseQuickAdapter<RewardApplyListBean.RowsBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, RewardApplyListBean.RowsBean item) {
        bindItem(helper, item);
    }

    public RewardManageListAdapter() {
        super(R.layout.recycler_item_reward_management_list);
    }

    protected void bindItem(BaseViewHolder holder, RewardApplyListBean.RowsBean bean) {
        holder.setText(R.id.tv_title, TextUtils.isEmpty(bean.getReasons()) ? "" : bean.getReasons())
                .setText(R.id.tv_time, TextUtils.isEmpty(bean.getCreateTime()) ? "" : bean.getCreateTime())
                .setText(R.id.tv_name, TextUtils.isEmpty(bean.getEmployee()) ? "" : bean.getEmployee());

        String auditingStatus = bean.getAuditingStatus();
        // A null or empty status skips the whole label, so tv_status keeps whatever the recycled
        // view last showed.
        if (!TextUtils.isEmpty(auditingStatus)) {
            final TextView tvStatus = holder.getView(R.id.tv_status);
            tvStatus.setText(auditingStatus);

            // -1 stands for an unrecognised status string, and no colour case matches it.
            int state = -1;
            switch (auditingStatus) {
                case "未审核":
                    state = 0;
                    break;
                case "审核通过":
                    state = 1;
                    break;
                case "审核未通过":
                    state = 2;
                    break;
            }
            switch (state) {
                case 0:
                    tvStatus.setBackgroundColor(Color.parseColor("#FF734D"));
                    break;
                case 1:
                    tvStatus.setBackgroundColor(Color.parseColor("#1AC5A4"));
                    break;
                case 2:
                    tvStatus.setBackgroundColor(Color.parseColor("#C1C1C6"));
                    break;
            }
        }

        final ImageView ivImage = holder.getView(R.id.iv_image);
        try {
            String imgStr = bean.getImage();
            Log.i("RewardManagementAdapter", "image = " + imgStr);
            // Only the first name is used, so "a.jpg,b.jpg" loads a.jpg. A null image field throws
            // here and goes to the catch block.
            String strPic = imgStr.split(",")[0];
            String url = ApiUrls.zhihuiServerAltUrl + "upload/images/award/" + strPic;

            // Caching is off, so every bind fetches the image again. The error picture also serves
            // as the placeholder.
            com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.icon_error_picture)
                    .error(R.mipmap.icon_error_picture);
            com.bumptech.glide.Glide.with(mContext)
                    .load(url)
                    .apply(imageOptions)
                    .into(ivImage);
        } catch (Exception e) {
            // Any exception thrown while building the URL or starting the load shows the error
            // picture instead.
            Log.i("RewardManagementAdapter", "Exception : " + e);
            com.bumptech.glide.Glide.with(mContext)
                    .load(Integer.valueOf(R.mipmap.icon_error_picture))
                    .into(ivImage);
        }
    }
}
