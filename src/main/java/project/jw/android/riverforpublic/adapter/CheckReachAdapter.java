/*
 * Shows one river reach per list row: name, grade, managing institution and a Glide-loaded
 * thumbnail, plus a drill-down icon shown only for reaches that report sub-reaches. The icon is a
 * child-click target, so the hosting screen handles it through the adapter's item-child-click
 * listener.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 选择河段界面（河段/水库）的下的适配器
 */

public class CheckReachAdapter extends BaseQuickAdapter<RowsBean, BaseViewHolder> {


    public CheckReachAdapter() {
        super(R.layout.recycler_item_check_reach);
    }

    @Override
    protected void convert(BaseViewHolder helper, RowsBean item) {
        bindReach(helper, item);
    }

    protected void bindReach(BaseViewHolder helper, RowsBean item) {

        ImageView iv_check_sub_reach = helper.getView(R.id.iv_check_sub_reach);
        String isHasSubReach = item.getIsHasSubReach();
        // Only "1" shows the icon; anything else, null included, sets GONE, and both branches run
        // so a recycled row never keeps the previous item's icon.
        if (!TextUtils.isEmpty(isHasSubReach) && "1".equals(isHasSubReach)) {
            iv_check_sub_reach.setVisibility(View.VISIBLE);
        } else {
            iv_check_sub_reach.setVisibility(View.GONE);
        }

        //河段名称
        String reachName = item.getReachName();
        //等级
        String grade = item.getGrade();
        //主管机构
        String institution = item.getInstitution();
        helper.setText(R.id.tv_reachName, TextUtils.isEmpty(reachName) ? "" : reachName)
                .setText(R.id.tv_grade, TextUtils.isEmpty(grade) ? "" : grade)
                .setText(R.id.tv_institution, TextUtils.isEmpty(institution) ? "" : institution)
                .addOnClickListener(R.id.iv_check_sub_reach);

        //图片
        ImageView imageView = helper.getView(R.id.img);
        // The URL joins the zhihuiServerAltUrl base, the reach image folder and the item's image
        // name, e.g. image "a.jpg" gives base + "upload/images/reach/a.jpg"; the reach icon covers
        // loading and failure.
        String imagePathUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/reach/" + item.getImage();
        RequestOptions imageOptions = new RequestOptions().placeholder(R.mipmap.reach).error(R.mipmap.reach);//没有图片的默认显示图片
        Glide.with(mContext).load(imagePathUrl).apply(imageOptions).into(imageView);

    }
}
