/*
 * Builds one row per claimable water body. The water type picks an image folder and a placeholder,
 * and Glide loads the image from the server URL into the row. The row also shows the name, grade
 * and institution, limits the name's width to the screen, and shows a tag when the item's isUpper
 * flag is "1". BaseQuickAdapter inflates recycler_item_claim_river_list and calls convert once for
 * each item it binds.
 */
package project.jw.android.riverforpublic.adapter.inspect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.inspect.ClaimRiverListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.DensityUtil;

public class ClaimRiverListAdapter extends BaseQuickAdapter<ClaimRiverListBean.DataBean.ListBean, BaseViewHolder> {

    public ClaimRiverListAdapter() {
        super(R.layout.recycler_item_claim_river_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClaimRiverListBean.DataBean.ListBean bean) {
        //加载图片
        RequestOptions options = new RequestOptions();
        String url = "";
        String waterType = bean.getWaterType();
        // The water type sets both the upload folder and the placeholder/error image. A null
        // waterType makes this String switch throw NullPointerException. Any value other than "1",
        // "2" or "3" gets an empty folder, so the URL is just the server base plus the image name.
        switch (waterType) {
            case "1":
                //河道
                url = "/upload/images/reach/";
                options.placeholder(R.mipmap.reach).error(R.mipmap.reach);
                break;
            case "2":
                //湖泊
                url = "/upload/images/lake/";
                options.placeholder(R.mipmap.lake).error(R.mipmap.lake);
                break;
            case "3":
                //水库
                url = "/upload/images/reach/";
                options.placeholder(R.mipmap.lake).error(R.mipmap.lake);
                break;
            default:
                url = "";
                options.placeholder(R.mipmap.reach).error(R.mipmap.reach);
                break;
        }
        // Example: type "2" with image "a.jpg" gives ApiUrls.zhihuiServerAltUrl +
        // "/upload/images/lake/a.jpg".
        url = ApiUrls.zhihuiServerAltUrl + url + bean.getWaterImage();

        ImageView imageView = holder.getView(R.id.iv_image);
        Glide.with(mContext).load(url).apply(options).into(imageView);

        holder.setText(R.id.tv_waterName, bean.getWaterName())
                .setText(R.id.tv_grade, bean.getWaterGradeStr())
                .setText(R.id.tv_institution, bean.getInsName());

        //设置水体名称最大宽度
        TextView tvWaterName = (TextView) holder.getView(R.id.tv_waterName);
        // Reserves the width DensityUtil.dp2px gives for 210 for the rest of the row, so a long
        // name cannot push the other views out. If dp2px returns 630 on a 1080 px wide screen, the
        // name may use up to 450 px.
        tvWaterName.setMaxWidth(mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(mContext, 210));

        CustomTextView textView = holder.getView(R.id.tv_limit_tag);
        // Only the exact string "1" shows the tag. Visibility is set in both branches because rows
        // are recycled. INVISIBLE keeps the tag's space, so the row's layout is the same with or
        // without it.
        if ("1".equals(bean.getIsUpper())) {
            textView.setText("已领完");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }

    }
}
