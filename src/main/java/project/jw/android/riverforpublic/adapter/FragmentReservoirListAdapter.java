/*
 * Binds reservoir records into the reach-list row layout, using the same LakeRowsBean type as the
 * lake list. The head name gets a reservoir label prefix, and the head and institution views are
 * made invisible when they are empty. The quality badge is removed, and the picture comes from the
 * lake image folder with the lake icon as its fallback.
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
import project.jw.android.riverforpublic.bean.LakeRowsBean;
import project.jw.android.riverforpublic.util.ApiUrls;

public class FragmentReservoirListAdapter extends BaseQuickAdapter<LakeRowsBean, BaseViewHolder> {

    public FragmentReservoirListAdapter(@Nullable List<LakeRowsBean> data) {
        super(R.layout.recycler_item_fragment_reach_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LakeRowsBean item) {
        bindReservoir(helper, item);
    }

    protected void bindReservoir(BaseViewHolder helper, final LakeRowsBean reservoir) {

        // The head text written here is either rewritten or hidden by the check below, so that
        // branch decides what the user actually sees in tv_master.
        helper
                .setText(R.id.tv_reachName, reservoir.getLakeName())
                .setText(R.id.tv_grade, reservoir.getGrade())
                .setText(R.id.tv_master, "库长：" + reservoir.getLakeHeadName());

        View tvMaster = helper.getView(R.id.tv_master);
        // When there is no head name, the view is made INVISIBLE rather than GONE, so the row
        // keeps its height and alignment.
        if (!TextUtils.isEmpty(reservoir.getLakeHeadName())) {
            tvMaster.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_master, "库长：" + reservoir.getLakeHeadName());
        } else {
            tvMaster.setVisibility(View.INVISIBLE);
        }

        View tvInstitution = helper.getView(R.id.tv_institution);
        if (!TextUtils.isEmpty(reservoir.getInstitution())) {
            tvInstitution.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_institution, reservoir.getInstitution());
        } else {
            tvInstitution.setVisibility(View.INVISIBLE);
        }

        // Reservoirs have no quality badge, so GONE removes the shared layout's quality view from
        // the row.
        helper.getView(R.id.tv_quality).setVisibility(View.GONE);

        ImageView img = helper.getView(R.id.img);
        // Reservoir pictures are read from the same lake folder and use the lake icon; a null
        // image name becomes the text null in the URL, and the error image then shows.
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/lake/" + reservoir.getImage();
        RequestOptions imageOptions = new RequestOptions()
                .placeholder(R.mipmap.lake)
                .error(R.mipmap.lake);
        Glide.with(mContext).load(url).apply(imageOptions).into(img);

    }

}
