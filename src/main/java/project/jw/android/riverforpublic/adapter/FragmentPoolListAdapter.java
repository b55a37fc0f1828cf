/*
 * Binds pool records into the shared reach-list row layout. Name and water code are written with
 * empty text for missing values, and the institution view is shown only when it has text. The
 * quality badge is removed, and the picture is loaded from the water image folder with the pool
 * icon as placeholder and error image.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PoolBean;
import project.jw.android.riverforpublic.util.ApiUrls;

public class FragmentPoolListAdapter extends BaseQuickAdapter<PoolBean.RowsBean, BaseViewHolder> {

    public FragmentPoolListAdapter(@Nullable List<PoolBean.RowsBean> data) {
        super(R.layout.recycler_item_fragment_reach_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoolBean.RowsBean item) {
        bindPool(helper, item);
    }

    protected void bindPool(final BaseViewHolder helper, PoolBean.RowsBean pool) {
        // Empty or null values become "" so a recycled row never keeps the previous item's text;
        // the water code goes into the tv_master slot as plain text, with no label prefix.
        helper
                .setText(R.id.tv_reachName, TextUtils.isEmpty(pool.getWaterName()) ? "" : pool.getWaterName())
                .setText(R.id.tv_master, TextUtils.isEmpty(pool.getWaterCode()) ? "" : pool.getWaterCode());

        View tvInstitution = helper.getView(R.id.tv_institution);
        if (!TextUtils.isEmpty(pool.getInstitution())) {
            tvInstitution.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_institution, pool.getInstitution());
        } else {
            // INVISIBLE keeps the institution slot's space, so rows with and without an
            // institution line up the same.
            tvInstitution.setVisibility(View.INVISIBLE);
        }

        helper.getView(R.id.tv_quality).setVisibility(View.GONE);

        ImageView img = helper.getView(R.id.img);
        // The image name is appended to the water folder path; if it is null, the text null is
        // appended, and any failed load shows the pool icon instead.
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/water/" + pool.getImage();
        RequestOptions imageOptions = new RequestOptions()
                .placeholder(R.mipmap.pool)
                .error(R.mipmap.pool);
        Glide.with(mContext).load(url).apply(imageOptions).into(img);

    }

}
