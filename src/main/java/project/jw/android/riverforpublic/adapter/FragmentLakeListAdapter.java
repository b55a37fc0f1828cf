/*
 * Binds each lake record into the shared reach-list row layout for a RecyclerView. convert hands
 * each item to bindLake, which fills name and grade, shows the head-name and institution views
 * only when they have text, removes the water-quality view, and loads the lake picture with Glide.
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

public class FragmentLakeListAdapter extends BaseQuickAdapter<LakeRowsBean, BaseViewHolder> {

    public FragmentLakeListAdapter(@Nullable List<LakeRowsBean> data) {
        super(R.layout.recycler_item_fragment_reach_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LakeRowsBean item) {
        bindLake(helper, item);
    }

    protected void bindLake(BaseViewHolder helper, final LakeRowsBean lake) {

        helper
                .setText(R.id.tv_reachName, lake.getLakeName())
                .setText(R.id.tv_grade, lake.getGrade());

        View tvMaster = helper.getView(R.id.tv_master);
        // Visibility is set in both branches because recycled rows keep whatever state the
        // previous item left; INVISIBLE rather than GONE keeps the slot's space so the row layout
        // does not shift.
        if (!TextUtils.isEmpty(lake.getLakeHeadName())) {
            tvMaster.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_master, "湖长：" + lake.getLakeHeadName());
        } else {
            tvMaster.setVisibility(View.INVISIBLE);
        }

        View tvInstitution = helper.getView(R.id.tv_institution);
        if (!TextUtils.isEmpty(lake.getInstitution())) {
            tvInstitution.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_institution, lake.getInstitution());
        } else {
            tvInstitution.setVisibility(View.INVISIBLE);
        }

        // The layout is shared with the reach adapter, which puts a water-quality badge here; lake
        // rows have none, so GONE takes it out of the layout entirely.
        helper.getView(R.id.tv_quality).setVisibility(View.GONE);

        ImageView img = helper.getView(R.id.img);
        // The URL is the alternate server base, then the lake image folder, then the stored file
        // name; a null name is concatenated as the text null, and any load failure falls back to
        // the lake icon set below.
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/lake/" + lake.getImage();
        RequestOptions imageOptions = new RequestOptions()
                .placeholder(R.mipmap.lake)
                .error(R.mipmap.lake);
        Glide.with(mContext).load(url).apply(imageOptions).into(img);
    }
}
