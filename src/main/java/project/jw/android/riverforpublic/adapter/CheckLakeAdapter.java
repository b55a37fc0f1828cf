/*
 * Shows one lake per list row: name, grade, managing institution and a Glide-loaded thumbnail,
 * plus a drill-down icon that appears only when the item reports sub-lakes. The icon is registered
 * as a child-click target, so the hosting screen reacts to it through the adapter's
 * item-child-click listener, not through this class.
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
import project.jw.android.riverforpublic.bean.CheckLakeBean;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 选择湖库界面（河段/水库）的下的适配器
 */

public class CheckLakeAdapter extends BaseQuickAdapter<CheckLakeBean.RowsBean, BaseViewHolder> {


    public CheckLakeAdapter() {
        super(R.layout.recycler_item_check_lake);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckLakeBean.RowsBean item) {
        bindLake(helper, item);
    }

    protected void bindLake(BaseViewHolder helper, CheckLakeBean.RowsBean item) {

        ImageView iv_check_sub_lake = helper.getView(R.id.iv_check_sub_lake);
        String isHasSubLake = item.getIsHasSubLake();
        // Only the exact string "1" shows the icon; null, empty or any other value sets GONE so
        // the row reclaims the space, and both branches must run because recycled rows keep their
        // last visibility.
        if (!TextUtils.isEmpty(isHasSubLake) && "1".equals(isHasSubLake)) {
            iv_check_sub_lake.setVisibility(View.VISIBLE);
        } else {
            iv_check_sub_lake.setVisibility(View.GONE);
        }

        //所属水库
        String lakeName = item.getLakeName();
        //等级
        String grade = item.getGrade();
        //主管机构
        String institution = item.getInstitution();
        helper.setText(R.id.tv_lakeName, TextUtils.isEmpty(lakeName) ? "" : lakeName)
                .setText(R.id.tv_grade, TextUtils.isEmpty(grade) ? "" : grade)
                .setText(R.id.tv_institution, TextUtils.isEmpty(institution) ? "" : institution)
                .addOnClickListener(R.id.iv_check_sub_lake);

        //图片
        ImageView imageView = helper.getView(R.id.img);
        String imagePathUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/lake/" + item.getImage();
        // Placeholder and error share the lake icon, so it shows while the image loads and
        // whenever it can't be fetched.
        RequestOptions imageOptions = new RequestOptions().placeholder(R.mipmap.lake).error(R.mipmap.lake);//没有图片的默认显示图片
        Glide.with(mContext).load(imagePathUrl).apply(imageOptions).into(imageView);

    }
}
