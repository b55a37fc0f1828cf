/*
 * Binds one river reach record to each row of a list. The row shows the reach name, the grade, the
 * institution and the river chief names as text. It loads the reach image over the network with
 * Glide and fills the water-quality label with a color picked from the quality text. The base
 * adapter is untyped, so convert casts each item to the row bean before binding.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SuperviseRiverListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ApiUrls;

public class SuperviseRiverListAdapter extends BaseQuickAdapter {

    public SuperviseRiverListAdapter() {
        super(R.layout.recycler_item_supervise_river_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Any item that is not a RowsBean makes this cast throw ClassCastException.
        bindRiver(holder, (SuperviseRiverListBean.RowsBean) item);
    }

    protected void bindRiver(BaseViewHolder holder, SuperviseRiverListBean.RowsBean item) {
        String riverManager = item.getRiverHeadNames();  // 河长
        String riverName = item.getReachName();          // 河道名称
        String grade = item.getGrade();                  // 河流等级
        String ownerShip = item.getInstitution();         // 河流归属
        // Each null or empty field becomes "" so that a recycled row never keeps the text of the
        // item it showed before. The chief line always keeps its "河长：" prefix, even when there are
        // no names.
        holder.setText(R.id.tv_reachName, TextUtils.isEmpty(riverName) ? "" : riverName)
                .setText(R.id.tv_grade, TextUtils.isEmpty(grade) ? "" : grade)
                .setText(R.id.tv_master, TextUtils.isEmpty(riverManager) ? "河长：" : ("河长：" + riverManager))
                .setText(R.id.tv_institution, TextUtils.isEmpty(ownerShip) ? "" : ownerShip);

        ImageView img = (ImageView) holder.getView(R.id.img);
        // The image name is appended after the server base and the fixed "upload/images/reach/"
        // path with no check.
        String imgUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/reach/" + item.getImage();
        // The placeholder and the error image are the same icon, so a row shows it both while the
        // image loads and when the load fails.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.reach).error(R.mipmap.reach);
        com.bumptech.glide.Glide.with(mContext).load(imgUrl).apply(options).into(img);


        // 水质检测
        CustomTextView status = (CustomTextView) holder.getView(R.id.tv_quality);
        String quality = item.getWaterQuality();
        holder.setText(R.id.tv_quality, TextUtils.isEmpty(quality) ? "" : quality);
        // The raw quality value goes to AppUtils, not the emptied text shown above. The result is
        // a color resource id, which ContextCompat turns into the fill color.
        int level = AppUtils.getQualityColorRes(item.getWaterQuality());
        status.setSolidColor(ContextCompat.getColor(mContext, level));
    }
}
