/*
 * Supplies the banner with rounded image views and fills them through Glide, so every slide gets
 * the same placeholder, cross-fade and center-crop handling.
 */
package project.jw.android.riverforpublic.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.RoundAngleImageView;

public class BannerImageLoader2 extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // The cast throws ClassCastException if the banner hands over a view that is not an
        // ImageView.
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object src, ImageView imageView) {
        // 200ms 过渡动画，加载中和加载失败均显示占位图
        com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transitionOptions = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(200);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.icon_place_holder).error(R.mipmap.icon_place_holder).centerCrop();
        // String sources are turned into a GlideUrl by AppUtils.buildRequest before loading; any
        // other source type, such as a resource id or a file, is given to Glide unchanged.
        if (src instanceof String) {
            com.bumptech.glide.load.model.GlideUrl urlWithHeaders2 = AppUtils.buildRequest((String) src);
            com.bumptech.glide.Glide.with(context).load(urlWithHeaders2).transition(transitionOptions).apply(options).into(imageView);
        } else {
            com.bumptech.glide.Glide.with(context).load(src).transition(transitionOptions).apply(options).into(imageView);

        }
    }

    @Override
    public ImageView createImageView(Context context) {
        return new RoundAngleImageView(context);
    }
}
