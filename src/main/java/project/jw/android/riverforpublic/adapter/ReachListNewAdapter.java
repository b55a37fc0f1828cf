/*
 * Fills one river-reach row per RowsBean. The BaseQuickAdapter calls convert for each visible row,
 * and convert hands the row to bindReachItem. That method writes the text fields and starts a
 * Glide image load. It then sets the water-quality label and tints its background from the colour
 * resource that AppUtils returns for the same quality string.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class ReachListNewAdapter extends BaseQuickAdapter<RowsBean, BaseViewHolder> {

    /**
     * Inflates the same item layout for every row; no other view types are used.
     */
    public ReachListNewAdapter() {
        super(R.layout.recycler_item_fragment_reach_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RowsBean item) {
        bindReachItem(helper, item);
    }

    /**
     * Protected so a subclass can change the binding while keeping convert as the entry point.
     */
    protected void bindReachItem(BaseViewHolder helper, RowsBean item) {
        CustomTextView tv_quality = (CustomTextView) helper.getView(R.id.tv_quality);
        String riverHead = item.getRiverHead();
        String reachName = item.getReachName();
        String grade = item.getGrade();
        String institution = item.getInstitution();

        // TextUtils.isEmpty is true for both null and "", so a recycled row gets blank text
        // instead of keeping the previous item's values. The head label keeps its prefix even when
        // no name is present.
        helper
                .setText(R.id.tv_reachName, TextUtils.isEmpty(reachName) ? "" : reachName)//河段名称
                .setText(R.id.tv_grade, TextUtils.isEmpty(grade) ? "" : grade)//分级
                .setText(R.id.tv_master, TextUtils.isEmpty(riverHead) ? "河长：" : "河长：" + riverHead)//河长名字
                .setText(R.id.tv_institution, TextUtils.isEmpty(institution) ? "" : institution);//所属机构


        //河段图片
        ImageView imageView = (ImageView) helper.getView(R.id.img);

        // Java string concatenation turns a null image name into the text "null", so the request
        // still goes out and falls back to the error drawable if the load fails.
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/reach/" + item.getImage();
        RequestOptions imageOptions = new RequestOptions().error(R.mipmap.reach);
        Glide.with(mContext).load(url).apply(imageOptions).into(imageView);

        //水质颜色
        helper.setText(R.id.tv_quality, TextUtils.isEmpty(item.getWaterQuality()) ? "" : item.getWaterQuality());//水质
        // The returned value is used as a colour resource id and resolved against mContext, so it
        // must name a colour resource.
        int qualityColorRes = AppUtils.getQualityColorRes(item.getWaterQuality());
        tv_quality.setSolidColor(ContextCompat.getColor(mContext, qualityColorRes));
    }
}
