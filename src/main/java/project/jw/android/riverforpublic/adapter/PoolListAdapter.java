/*
 * Lists ponds from a list given at construction. convert casts each item to PoolBean.RowsBean, and
 * bindPool shows the name, code and institution, loads the picture from the server, and opens the
 * pond's detail screen on tap.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.PoolInformationActivity;
import project.jw.android.riverforpublic.bean.PoolBean;
import project.jw.android.riverforpublic.util.ApiUrls;

public class PoolListAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        PoolBean.RowsBean bean = (PoolBean.RowsBean) item;
        bindPool(helper, bean);
    }

    public PoolListAdapter(@Nullable List data) {
        super(R.layout.recycler_pool_list, data);
    }

    /**
     * bean is final because the click listener created below keeps it and passes it on when the
     * row is tapped later.
     */
    protected void bindPool(BaseViewHolder helper, final PoolBean.RowsBean bean){
        String poolName = bean.getWaterName();
        String poolCode = bean.getWaterCode();
        String imageUrl = bean.getImage();
        String institution = bean.getInstitution();

        helper.setText(R.id.tv_poolName,poolName)
                .setText(R.id.tv_poolCode,poolCode)
                .setText(R.id.tv_institution,institution);
        ImageView imageView = helper.getView(R.id.img_pool);
        // With a null or empty image name no request is made; any pending request is cleared and
        // the default picture is shown.
        if (!TextUtils.isEmpty(imageUrl)){
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(R.mipmap.reach)
                    .error(R.mipmap.reach);
            // The stored image name is appended to the water image folder under
            // zhihuiServerAltUrl. The reach picture is shown while loading and when the load
            // fails.
            com.bumptech.glide.Glide.with(mContext).load(ApiUrls.zhihuiServerAltUrl + "upload/images/water/" + imageUrl)
                    .apply(options)
                    .into(imageView);
        } else {
            // Clearing first stops an earlier load, still aimed at this recycled view, from
            // finishing later and replacing the default picture.
            com.bumptech.glide.Glide.with(mContext).clear(imageView);
            imageView.setImageResource(R.mipmap.reach);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PoolInformationActivity.class);
                // The row bean goes to PoolInformationActivity under the "rowsBean" key, which
                // that screen must read with the same key.
                intent.putExtra("rowsBean",bean);
                mContext.startActivity(intent);
            }
        });
    }
}
