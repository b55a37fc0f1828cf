/*
 * Binds media thumbnails, each loaded by Glide from a URL model built by AppUtils.buildRequest,
 * with an optional fixed size for every thumbnail. Type 1 loads with loading and error drawables.
 * Type 2 shows a play icon and loads over a black background. Any other type shows only the black
 * background.
 */
package project.jw.android.riverforpublic.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MediaFilesBean;
import project.jw.android.riverforpublic.util.AppUtils;

public class MediaFilesAdapter extends BaseQuickAdapter<MediaFilesBean, BaseViewHolder> {

    /**
     * Zero for either dimension keeps the layout's own size; the no-argument constructor leaves
     * both at zero.
     */
    private int width = 0;
    private int height = 0;

    public MediaFilesAdapter() {
        super(R.layout.recycler_item_media_files);
    }

    public MediaFilesAdapter(int width, int height) {
        super(R.layout.recycler_item_media_files);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaFilesBean item) {
        bindMedia(helper, item);
    }

    protected void bindMedia(BaseViewHolder helper, MediaFilesBean item) {
        // Image taps are reported through the base adapter's item-child click callback.
        helper.addOnClickListener(R.id.iv_image);

        int fileType = item.getFileType();
        // In BaseViewHolder.setGone the second argument means visible, so the play icon shows only
        // for file type 2 and is gone otherwise.
        helper.setGone(R.id.iv_play_video_icon, fileType == 2 ? true : false);

        ImageView iv_image = (ImageView) helper.getView(R.id.iv_image);
        // Both dimensions must be nonzero to override. The params are edited in place and set
        // again so the view requests a new layout. new MediaFilesAdapter(200, 200) makes every
        // thumbnail 200 by 200 pixels.
        if (width != 0 && height != 0) {
            ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            iv_image.setLayoutParams(layoutParams);
        }

        switch (fileType) {
            case 1:
                // Center-crop with a loading placeholder and an error drawable. buildRequest turns
                // the item URL into the GlideUrl model that Glide loads.
                com.bumptech.glide.request.RequestOptions imageOptions1 = new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .error(R.drawable.img_news_default)
                        .placeholder(R.drawable.img_news_loading);
                com.bumptech.glide.load.model.GlideUrl imageUrl1 = AppUtils.buildRequest(item.getUrl());
                com.bumptech.glide.Glide.with(mContext).load(imageUrl1).apply(imageOptions1).into(iv_image);
                break;
            case 2:
                // 0xFF000000 is opaque black in ARGB. The center-cropped load draws over it, and
                // the black shows wherever the image does not cover the view.
                iv_image.setBackgroundColor(0xFF000000);
                com.bumptech.glide.load.model.GlideUrl imageUrl2 = AppUtils.buildRequest(item.getUrl());
                com.bumptech.glide.Glide.with(mContext).load(imageUrl2).apply(new com.bumptech.glide.request.RequestOptions().centerCrop()).into(iv_image);
                break;
            default:
                // Any other type loads nothing and only sets the black background.
                iv_image.setBackgroundColor(0xFF000000);

        }

    }
}
