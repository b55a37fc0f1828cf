/*
 * Builds news rows with a title, creation time and an optional thumbnail. The image is sized from
 * the screen width and loaded with Glide after the server image path is worked out from the stored
 * value. The source field is always hidden. Tapping a row opens NewsDetailActivity with the item's
 * id and title.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.NewsDetailActivity;
import project.jw.android.riverforpublic.bean.NewsBean;
import project.jw.android.riverforpublic.customview.GlideRoundTransform;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 功能描述：新闻资讯列表适配器
 */
public class NewsAdapter extends BaseQuickAdapter<NewsBean.RowsBean, BaseViewHolder> {

    /**
     * The list may be passed in at construction; the base adapter accepts null for an empty start.
     */
    public NewsAdapter(@Nullable List<NewsBean.RowsBean> data) {
        super(R.layout.recycler_news_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean.RowsBean item) {
        bindNews(helper,item);
    }

    /**
     * 设置无状态新闻列表数据
     */
    protected void bindNews(BaseViewHolder helper,NewsBean.RowsBean item){
        final String title = item.getTitle();
        String createTime = item.getCreateTime();
        // Declared final so the anonymous click listener below can capture this row's id.
        final int newsId = item.getNewManageId();
        helper.setText(R.id.tv_createTime,createTime).setText(R.id.tv_title,title);
        ImageView imgProblem = (ImageView) helper.getView(R.id.img_news);
        // The thumbnail size comes from the screen width on every bind. For example, a
        // 1080-pixel-wide screen gives 1080/4 = 270 by 1080/5 = 216 pixels, using integer
        // division.
        ViewGroup.LayoutParams layoutParams = imgProblem.getLayoutParams();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        layoutParams.width = width/4;
        layoutParams.height = width/5;
        imgProblem.setLayoutParams(layoutParams);
        String imageURL = item.getImage();
        if(!TextUtils.isEmpty(imageURL)){
            String url;
            try {
                // Splitting on a single quote takes the text between the first and second quote.
                // For example, "x'img/a.jpg'" gives "img/a.jpg". A value with no quote splits into
                // one element, so images[1] throws and the catch builds the path instead. For
                // example, "a.jpg" becomes zhihuiServerAltUrl + "upload/images/newManage/a.jpg".
                String[] images = imageURL.split("'");
                url = ApiUrls.zhihuiServerAltUrl+images[1];
            }catch (IndexOutOfBoundsException e){
                url = ApiUrls.zhihuiServerAltUrl+"upload/images/newManage/"+imageURL;
            }

            // Made visible again because a recycled row may have been hidden by an earlier item
            // without an image.
            imgProblem.setVisibility(View.VISIBLE);
            // Rounds the image corners with radius 3 and shows the placeholder icon while the load
            // is in progress.
            com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().transform(new GlideRoundTransform(mContext,3)).placeholder(R.mipmap.icon_place_holder);
            com.bumptech.glide.Glide.with(mContext)
                    .load(url)
                    .apply(imageOptions)
                    .into(imgProblem);
        }else{
            // Rows without an image collapse the thumbnail, so the text takes its space.
            imgProblem.setVisibility(View.GONE);
        }
        //隐藏来源字段
        helper.getView(R.id.tv_source).setVisibility(View.GONE);

        //item点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,NewsDetailActivity.class);
                intent.putExtra("id",newsId);
                intent.putExtra("title",title);
                intent.putExtra("type","news");
                mContext.startActivity(intent);
            }
        });
    }


}
