/*
 * Binds one beautiful-river card for a two-column grid: name, institution, update time and a
 * promotional picture loaded with Glide. The image view's width is set to half the usable screen
 * width. Its height comes from the bean's width and height once the image loads, or is a fixed
 * 100dp if loading fails. The constructor's context is used for screen size, dp conversion and
 * Glide, and it is cast to Activity, so it must be one.
 */
package project.jw.android.riverforpublic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.BeautifulRiverLakeBean;
import project.jw.android.riverforpublic.customview.RoundCornerImageView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class BeautifulRiverLakeAdapter extends BaseQuickAdapter<BeautifulRiverLakeBean.RowsBean, BaseViewHolder> {
    private List<BeautifulRiverLakeBean.RowsBean> rows = new ArrayList<>();

    private Context context;

    public BeautifulRiverLakeAdapter(Context context) {
        super(R.layout.recycler_item_beautiful_river_lake);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BeautifulRiverLakeBean.RowsBean item) {
        bindRiverLake(helper,item);
    }

    private void clearRows() {
    }

    public void setRows(List<BeautifulRiverLakeBean> list) {
    }

    protected void bindRiverLake(BaseViewHolder helper,BeautifulRiverLakeBean.RowsBean bean){
        helper.setText(R.id.tv_name,bean.getRiverName())
                .setText(R.id.tv_area,bean.getInstitutionName())
                .setText(R.id.tv_time,bean.getUpdateTime());
        RoundCornerImageView imageView = helper.getView(R.id.img);
        final String width = bean.getWidth();
        final String height = bean.getHeight();
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // 两列显示，宽度为屏幕宽度减去边距后的一半
        layoutParams.width = (AppUtils.getScreenWidth((Activity) context) - AppUtils.dipToPixels(context, 36,"")) / 2;

        // The same drawable serves as placeholder while the image loads and as error image when it
        // fails. fitCenter scales it to fit inside the view.
        final RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_place_holder_river_lake)
                .error(R.drawable.icon_place_holder_river_lake)
                .fitCenter();
        Glide.with(context)
                .load(ApiUrls.zhihuiServerAltUrl + "upload/images/beautifulRiver/" + bean.getPromotionalPicture())
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        // A failed load gets a fixed height of 100dp. Returning false lets Glide
                        // go on to show the error drawable.
                        layoutParams.height = AppUtils.dipToPixels(context, 100,"");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        // 按图片宽高比例调整高度
                        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                            // The cast to float avoids integer division: width "800" and height
                            // "600" give a ratio of 1.333, so a 486px-wide image gets height 364.
                            // Both strings must parse as integers. If either is empty, the height
                            // is left unchanged. Returning false lets Glide set the drawable on
                            // the view as usual.
                            float ratio = (float) Integer.parseInt(width) / Integer.parseInt(height);
                            layoutParams.height = (int) (layoutParams.width / ratio);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }
}
