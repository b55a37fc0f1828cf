/*
 * Binds lake entries into list rows showing institution, name and code. It loads the lake photo
 * from the server or shows a bundled default, and opens a detail screen on tap. The tapped item
 * itself travels to the detail activity as an intent extra.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.LakeInformationActivity;
import project.jw.android.riverforpublic.bean.LakeRowsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;

public class LakeListAdapter extends BaseQuickAdapter<LakeRowsBean, BaseViewHolder> {

    /**
     * The initial list is handed straight to the base adapter and may be null, as annotated.
     */
    public LakeListAdapter(@Nullable List<LakeRowsBean> data) {
        super(R.layout.recycler_lake_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LakeRowsBean item) {
        bindLake(helper, item);
    }

    protected void bindLake(BaseViewHolder helper, final LakeRowsBean item) {
        String institution = item.getInstitution();
        String lakeName = item.getLakeName();
        String image = item.getImage();
        String lakeCode = item.getLakeCode();
        helper.setText(R.id.tv_institution, institution)
                .setText(R.id.tv_lakeName, lakeName)
                .setText(R.id.tv_lakeCode, lakeCode);

        ImageView imageView = (ImageView) helper.getView(R.id.img_lake);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.reach)
                .error(R.mipmap.reach);

        // An empty image name skips the network load entirely.
        if (!TextUtils.isEmpty(image)) {
            com.bumptech.glide.Glide.with(mContext).load(ApiUrls.zhihuiServerAltUrl + "upload/images/lake/" + image).apply(options).into(imageView);
        } else {
            // Clearing cancels any pending load for this recycled view before the default bitmap
            // is set, so an older request cannot replace the default afterwards. The default is
            // decoded from the application context's resources on each bind.
            com.bumptech.glide.Glide.with(mContext).clear(imageView);
            Bitmap defaultBitmap = BitmapFactory.decodeResource(MyApp.getAppContext().getResources(), R.mipmap.reach);
            imageView.setImageBitmap(defaultBitmap);
        }

        // A new listener is set on every bind and replaces the one from the view's previous item.
        // The captured final item therefore decides which lake is opened.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LakeInformationActivity.class);
                // The bean goes in under the key "rowsBean"; putExtra with an object requires
                // LakeRowsBean to be Serializable or Parcelable.
                intent.putExtra("rowsBean", item);
                mContext.startActivity(intent);
            }
        });
    }
}
