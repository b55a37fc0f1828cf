/*
 * Fills each monitoring-point row with the reach, institution, source, river head, time and
 * monitor name, a category badge coloured by quality class, and a reach image loaded with Glide.
 * The badge colour comes from AppUtils.getQualityColorRes, which maps the category string to a
 * colour resource. ContextCompat then resolves that resource to a colour value.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.WaterQualityMonitorPointQueryBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class WaterQualityMonitorPointQueryAdapter extends BaseQuickAdapter<WaterQualityMonitorPointQueryBean.RowsBean, BaseViewHolder> {
    public WaterQualityMonitorPointQueryAdapter() {
        super(R.layout.recycler_item_water_quality_monitor_point_query);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaterQualityMonitorPointQueryBean.RowsBean item) {
        bindMonitorPoint(helper, item);
    }

    protected void bindMonitorPoint(BaseViewHolder helper, WaterQualityMonitorPointQueryBean.RowsBean item) {
        // Prefixing or suffixing an empty string turns each value into a String, whatever type the
        // getter returns.
        helper.setText(R.id.tv_name,""+item.getReachName())
                .setText(R.id.tv_institution,""+item.getInstitutionName())
                .setText(R.id.tv_type,""+item.getSource())
                .setText(R.id.tv_riverHeadName, TextUtils.isEmpty(item.getRiverHeadName())?"暂无":item.getRiverHeadName())
                .setText(R.id.tv_time,""+item.getMonitorTime())
                .setText(R.id.tv_monitor_name,item.getWaterQualityMonitorName()+"");
        String category = item.getCategory();
        CustomTextView tv_category = (CustomTextView) helper.getView(R.id.tv_category);
        tv_category.setText(category);
        int crColor = AppUtils.getQualityColorRes(category);
        // setSolidColor takes a colour value, not a resource id, so the resource is resolved
        // first.
        tv_category.setSolidColor(ContextCompat.getColor(mContext, crColor));


        ImageView iv_reachImage = (ImageView) helper.getView(R.id.iv_reachImage);
        String showImgUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/reach/" + item.getReachImage();
        // The same reach picture is shown while the image loads and if the load fails, so the row
        // never shows an empty image slot.
        com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.reach).error(R.mipmap.reach);
        com.bumptech.glide.Glide.with(mContext).load(showImgUrl).apply(imageOptions).into(iv_reachImage);
    }
}
