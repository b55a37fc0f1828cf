/*
 * Binds river-reach records into the reach-list row, including a water-quality badge. bindReach
 * writes name, grade, head and institution text with empty fallbacks. It loads the reach picture
 * with Glide, then writes the quality text and paints the badge's fill with a colour chosen by
 * AppUtils.getQualityColorRes.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class FragmentReachListAdapter extends BaseQuickAdapter<RowsBean, BaseViewHolder> {

    public FragmentReachListAdapter(@Nullable List<RowsBean> data) {
        super(R.layout.recycler_item_fragment_reach_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RowsBean item) {
        bindReach(helper, item);
    }

    protected void bindReach(BaseViewHolder helper, final RowsBean reach) {
        CustomTextView tvWaterQuality = helper.getView(R.id.tv_quality);
        String riverHead = reach.getRiverHead();
        String reachName = reach.getReachName();
        String grade = reach.getGrade();
        String institution = reach.getInstitution();
        // Every text field is always written, with "" for missing values, so no view keeps stale
        // text from a recycled row and no visibility toggling is needed.
        helper
                .setText(R.id.tv_reachName, TextUtils.isEmpty(reachName) ? "" : reachName)
                .setText(R.id.tv_grade, TextUtils.isEmpty(grade) ? "" : grade)
                .setText(R.id.tv_master, TextUtils.isEmpty(riverHead) ? "河长：" : "河长：" + riverHead)
                .setText(R.id.tv_institution, TextUtils.isEmpty(institution) ? "" : institution);

        ImageView img = helper.getView(R.id.img);
        // The URL is the server base, then the reach image folder, then the image name; the reach
        // icon covers both the loading state and a failed load.
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/reach/" + reach.getImage();
        RequestOptions imageOptions = new RequestOptions()
                .placeholder(R.mipmap.reach)
                .error(R.mipmap.reach);
        Glide.with(mContext).load(url).apply(imageOptions).into(img);

        // The badge text and its colour both come from the same raw quality value.
        // getQualityColorRes returns a colour resource id, which ContextCompat resolves to an
        // actual colour before it is passed to the CustomTextView's fill.
        helper.setText(R.id.tv_quality, TextUtils.isEmpty(reach.getWaterQuality()) ? "" : reach.getWaterQuality());
        int color = AppUtils.getQualityColorRes(reach.getWaterQuality());
        tvWaterQuality.setSolidColor(ContextCompat.getColor(mContext, color));

    }

}
