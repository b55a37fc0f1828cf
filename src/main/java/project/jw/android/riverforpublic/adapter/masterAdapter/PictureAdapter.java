/*
 * Shows image URLs as square thumbnails loaded with Glide. Each image is sized from the screen
 * width, and the image view is registered as a child click target. Owners such as the question
 * adapters use setOnItemChildClickListener to learn which thumbnail was tapped.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;

/**
 * 图片列表的适配器
 */

public class PictureAdapter extends BaseQuickAdapter {
    private Context context;
    public PictureAdapter(Context context) {
        super(R.layout.recycler_item_picture);
        this.context = context;
    }

    /**
     * 填充数据，每张图片宽高为屏幕宽度的三分之一
     */
    protected void bindPicture(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.recycler_item_picture_img);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Example: a 1080 px wide screen gives 1080/3 = 360 px for both width and height. Integer
        // division drops any remainder.
        int imageWidth = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = imageWidth/3;
        layoutParams.height = imageWidth/3;
        imageView.setLayoutParams(layoutParams);
        // The same icon serves as placeholder and error image. centerCrop fills the square without
        // distortion.
        RequestOptions options = new RequestOptions().error(R.mipmap.icon_error_picture).placeholder(R.mipmap.icon_error_picture).centerCrop();
        Glide.with(context).load(item).apply(options).into(imageView);
        // Without this registration, the owner's item child click listener would not receive taps
        // on the image.
        helper.addOnClickListener(R.id.recycler_item_picture_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPicture(helper, (String) item);
    }
}
