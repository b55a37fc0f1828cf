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
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object src, ImageView imageView) {
        // 200ms 过渡动画，加载中和加载失败均显示占位图
        com.a.a.d.d.c.b_2 transitionOptions = new com.a.a.d.d.c.b_2().c(200);
        com.a.a.h.f options = new com.a.a.h.f().f(R.mipmap.icon_place_holder).h(R.mipmap.icon_place_holder).m();
        if (src instanceof String) {
            com.a.a.d.c.g urlWithHeaders2 = AppUtils.buildRequest((String) src);
            com.a.a.c_2.c(context).a(urlWithHeaders2).a(transitionOptions).a(options).a(imageView);
        } else {
            com.a.a.c_2.c(context).a(src).a(transitionOptions).a(options).a(imageView);

        }
    }

    @Override
    public ImageView createImageView(Context context) {
        return new RoundAngleImageView(context);
    }
}
