/*
 * Shows the collected river reaches, each row with name, grade, river-chief label, institution, a
 * Glide-loaded thumbnail and a water-quality badge. The list is handed in through the constructor.
 * The badge's text and its fill colour both come from the same waterQuality value, and
 * AppUtils.getQualityColorRes turns that value into a colour resource.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.RoundAngleImageView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 *  收藏河段列表的适配器
 */

public class CollectionReachListAdapter extends BaseQuickAdapter<RowsBean ,BaseViewHolder> {


    public CollectionReachListAdapter(@Nullable List data) {
        super(R.layout.recycler_item_collection_reach_list, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, RowsBean item) {
        bindReach(helper,item);
    }

    protected void bindReach(BaseViewHolder helper, RowsBean item) {

        CustomTextView tv_quality = helper.getView(R.id.tv_quality);

        String riverHead = item.getRiverHead();


        String reachName = item.getReachName();

        String grade = item.getGrade();

        String institution = item.getInstitution();

        // The river-chief label always keeps its "河长：" caption, e.g. riverHead null gives "河长："
        // and riverHead "A" gives "河长：A"; the other fields fall back to an empty string.
        helper.setText(R.id.tv_reachName, TextUtils.isEmpty(reachName) ? "" : reachName)
                .setText(R.id.tv_grade, TextUtils.isEmpty(grade) ? "" : grade)
                .setText(R.id.tv_master,  TextUtils.isEmpty(riverHead) ? "河长：" : "河长："+  riverHead )
                .setText(R.id.tv_institution, TextUtils.isEmpty(institution) ? "" : institution);

        //图片
        RoundAngleImageView imageView = helper.getView(R.id.img);
        String imagePathUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/reach/" + item.getImage();
        RequestOptions imageOptions = new RequestOptions().placeholder(R.mipmap.reach).error(R.mipmap.reach);//没有图片的默认显示图片
        Glide.with(mContext).load(imagePathUrl).apply(imageOptions).into(imageView);


        //水质状况
        helper.setText(R.id.tv_quality,TextUtils.isEmpty(item.getWaterQuality()) ? "" : item.getWaterQuality());

        // The colour is looked up even when waterQuality is empty, so the badge always gets
        // whatever fill getQualityColorRes returns for that value.
        int qualityColorRes = AppUtils.getQualityColorRes(item.getWaterQuality());
        tv_quality.setSolidColor(ContextCompat.getColor(mContext,qualityColorRes));
    }
}
