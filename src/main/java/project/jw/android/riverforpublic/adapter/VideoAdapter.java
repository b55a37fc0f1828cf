/*
 * Shows one thumbnail per PlayViewBean by loading an image from the server's task upload folder
 * into each row with Glide. Glide ties each request to the context passed to the constructor.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PlayViewBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class VideoAdapter extends BaseQuickAdapter<PlayViewBean, BaseViewHolder> {
    private Context context;

    public VideoAdapter(Context context) {
        super(R.layout.recycler_item_video);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayViewBean item) {
        bindVideo(helper, item);
    }

    protected void bindVideo(BaseViewHolder helper, PlayViewBean item) {
        ImageView img_videoComplete = (ImageView) helper.getView(R.id.img_videoComplete);
        // The address is the alternate server base, then the task image path, then the item's file
        // name. AppUtils.buildRequest turns that string into the GlideUrl that Glide loads.
        com.bumptech.glide.load.model.GlideUrl params = AppUtils.buildRequest(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + item.getFile());
        // Loading into an ImageView that already has a request replaces that request, so a
        // recycled row ends up with the image for its current item.
        com.bumptech.glide.Glide.with(context).load(params).into(img_videoComplete);
    }

}
