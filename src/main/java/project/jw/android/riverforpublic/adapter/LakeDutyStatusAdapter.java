/*
 * Binds one duty-status row per head: name, phone, office and three count strings, a phone icon
 * shown only when a number exists, and a circular avatar loaded from the server. The avatar load
 * turns off disk and memory caching, so each bind fetches the image again. Rows without a picture
 * are reset to the default head image.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.DutyStatusBean;
import project.jw.android.riverforpublic.util.ApiUrls;

public class LakeDutyStatusAdapter extends BaseQuickAdapter<DutyStatusBean.RowsBean, BaseViewHolder> {

    public LakeDutyStatusAdapter() {
        super(R.layout.recycler_item_lake_duty_status);
    }

    @Override
    protected void convert(BaseViewHolder helper, DutyStatusBean.RowsBean item) {
        bindDuty(helper, item);
    }

    protected void bindDuty(BaseViewHolder helper, DutyStatusBean.RowsBean item) {
        String lakeHeadName = item.getLakeHeadName();
        String mobile = item.getMobile();
        String office = item.getOffice();
        String totalize = item.getTotalize();
        String perform = item.getPerform();
        String unPerform = item.getUnPerform();

        // Each field becomes an empty string when null or empty, so all six views are written for
        // the current item on every bind.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(lakeHeadName) ? "" : lakeHeadName)
                .setText(R.id.tv_phone, TextUtils.isEmpty(mobile) ? "" : mobile)
                .setText(R.id.tv_office, TextUtils.isEmpty(office) ? "" : office)
                .setText(R.id.tv_total_inspect_count, TextUtils.isEmpty(totalize) ? "" : totalize)
                .setText(R.id.tv_month_duty_count, TextUtils.isEmpty(perform) ? "" : perform)
                .setText(R.id.tv_unfinished_count, TextUtils.isEmpty(unPerform) ? "" : unPerform);


        ImageView iv_icon_tel = (ImageView) helper.getView(R.id.iv_icon_tel);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // between entries with and without a phone number.
        if (TextUtils.isEmpty(mobile)) {
            iv_icon_tel.setVisibility(View.INVISIBLE);
        } else {
            iv_icon_tel.setVisibility(View.VISIBLE);
        }

        String picture = item.getPicture();
        if (!TextUtils.isEmpty(picture)) {
            CircleImageView headImg = (CircleImageView) helper.getView(R.id.iv_header);
            // The URL is the configured server base, then a fixed employee image path, then the
            // picture file name returned with the row.
            String imgUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/employee/" + picture;
            // Placeholder and error both use the default head. DiskCacheStrategy.NONE and
            // skipMemoryCache(true) make Glide reload from the network on every bind.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.drawable.icon_default_user_head)
                    .error(R.drawable.icon_default_user_head).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true);
            com.bumptech.glide.Glide.with(mContext).load(imgUrl).apply(options).into(headImg);
        } else {
            CircleImageView headImg = (CircleImageView) helper.getView(R.id.iv_header);
            // Clearing first cancels any Glide request still pending for this recycled view.
            // Without it, a late load for a previous row could overwrite the default image set on
            // the next line.
            com.bumptech.glide.Glide.with(mContext).clear(headImg);
            headImg.setImageResource(R.drawable.icon_default_user_head);
        }
    }
}
