/*
 * Binds a river-chief duty row whose layout depends on its type. "民间河长" rows use the folk name and
 * hide the office and duty counts, while "责任河长" rows use the river-head name and show the office,
 * unfinished count and monthly duty count. The phone number, inspection total and avatar are bound
 * for every row, with the avatar loaded from the server's employee image folder or reset to the
 * default head.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.DutyStatusBean;
import project.jw.android.riverforpublic.util.ApiUrls;

public class DutyStatusAdapter extends BaseQuickAdapter {

    public DutyStatusAdapter() {
        super(R.layout.recycler_item_duty_status);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDutyStatus(helper, (DutyStatusBean.RowsBean) item);
    }

    protected void bindDutyStatus(BaseViewHolder helper, DutyStatusBean.RowsBean data) {
        TextView tv_office = helper.getView(R.id.tv_office);
        LinearLayout ll_unfinished_count = helper.getView(R.id.ll_unfinished_count);
        LinearLayout ll_month_duty_count = helper.getView(R.id.ll_month_duty_count);
        ImageView iv_icon_tel = helper.getView(R.id.iv_icon_tel);
        // The name starts as "". A type matching neither label leaves it blank and does not touch
        // the visibility of the office and count views.
        String name = "";
        String type = data.getType();
        if ("民间河长".equals(type)) {
            name = data.getFolkRiverHeadName();
            ll_unfinished_count.setVisibility(View.GONE);
            // INVISIBLE keeps the space of the office and monthly count so the row's layout stays
            // aligned, while the unfinished-count block is removed entirely with GONE.
            tv_office.setVisibility(View.INVISIBLE);
            ll_month_duty_count.setVisibility(View.INVISIBLE);
        } else if ("责任河长".equals(type)) {
            name = data.getRiverHeadName();
            String office=data.getOffice();
            tv_office.setText(TextUtils.isEmpty(office) ? "" : office);
            ll_unfinished_count.setVisibility(View.VISIBLE);
            tv_office.setVisibility(View.VISIBLE);
            ll_month_duty_count.setVisibility(View.VISIBLE);
        }
        String mobile=data.getMobile();
        helper.setText(R.id.tv_name, name)
                .setText(R.id.tv_phone, TextUtils.isEmpty(mobile) ? "" : mobile)
                .setText(R.id.tv_total_inspect_count, TextUtils.isEmpty(data.getTotalize()) ? "" : data.getTotalize())
                .setText(R.id.tv_month_duty_count, TextUtils.isEmpty(data.getPerform()) ? "0" : data.getPerform())
                .setText(R.id.tv_unfinished_count, TextUtils.isEmpty(data.getUnPerform()) ? "" : data.getUnPerform());
        // The phone icon is hidden when there is no number, and INVISIBLE keeps its space.
        if(TextUtils.isEmpty(mobile)){
            iv_icon_tel.setVisibility(View.INVISIBLE);
        } else {
            iv_icon_tel.setVisibility(View.VISIBLE);
        }
        String picture = data.getPicture();
        if (!TextUtils.isEmpty(picture)) {
            CircleImageView iv_header = helper.getView(R.id.iv_header);
            // The avatar URL is the server base, then "upload/images/employee/", then the picture
            // file name.
            String path = ApiUrls.zhihuiServerAltUrl + "upload/images/employee/" + picture;
            // Disk and memory caching are both off, so each bind fetches the image again. The
            // default head shows while loading and on failure, and the image is centre-cropped.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.drawable.icon_default_user_head)
                    .error(R.drawable.icon_default_user_head).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true);
            com.bumptech.glide.Glide.with(mContext).load(path).apply(options).into(iv_header);
        } else {
            CircleImageView iv_header = helper.getView(R.id.iv_header);
            // Clearing cancels any Glide load still pending for this reused view, so an earlier
            // row's avatar cannot arrive after the default is set.
            com.bumptech.glide.Glide.with(mContext).clear(iv_header);
            iv_header.setImageResource(R.drawable.icon_default_user_head);
        }

    }

}
