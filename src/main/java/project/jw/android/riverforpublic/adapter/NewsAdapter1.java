/*
 * Builds news rows whose thumbnail slot always shows something: the remote image, a loading image,
 * or a default image. The title is prefixed with the owning institution, the news category goes in
 * the source field, and tapping opens NewsDetailActivity with the item's id and title.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.NewsDetailActivity;
import project.jw.android.riverforpublic.bean.NewsBean;
import project.jw.android.riverforpublic.customview.GlideRoundTransform;
import project.jw.android.riverforpublic.customview.RoundAngleImageView;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 功能描述：有图片的新闻列表
 */

public class NewsAdapter1 extends BaseQuickAdapter<NewsBean.RowsBean, BaseViewHolder> {

    /**
     * Items may be given at construction. Null is accepted for an empty start.
     */
    public NewsAdapter1(@Nullable List<NewsBean.RowsBean> data) {
        super(R.layout.recycler_news_item_1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean.RowsBean item) {
        bindNewsWithImage(helper,item);
    }

    /**
     * 设置新闻数据
     */
    protected void bindNewsWithImage(BaseViewHolder helper, NewsBean.RowsBean item){
        final String title = item.getTitle();
        String createTime = item.getCreateTime();
        // final so the click listener created later in this bind can use this item's id and title.
        final int newsId = item.getNewManageId();
        helper.setText(R.id.tv_createTime,createTime);
        //标题前添加所属机构
        String institution = item.getInstitution();
        // Adds the institution in brackets when it is present. For example, institution "A" and
        // title "B" give "[A]B". Otherwise only the title is shown.
        if(!TextUtils.isEmpty(institution)){
            helper.setText(R.id.tv_title,"["+institution+"]"+title);
        }else{
            helper.setText(R.id.tv_title,title);
        }
        RoundAngleImageView imgProblem = (RoundAngleImageView) helper.getView(R.id.img_news);
        String imageURL = item.getImageFile();
        if(!TextUtils.isEmpty(imageURL)){
            String url;
            try {
                // The text between the first two single quotes is the path. If there is no quote,
                // images[1] throws, and the raw value is placed under upload/images/newManage/ on
                // the same server.
                String[] images = imageURL.split("'");
                url = ApiUrls.zhihuiServerAltUrl+images[1];
            }catch (IndexOutOfBoundsException e){
                url = ApiUrls.zhihuiServerAltUrl+"upload/images/newManage/"+imageURL;
            }

            // This adapter never hides the image view, so this call only matters if other code has
            // hidden it.
            imgProblem.setVisibility(View.VISIBLE);
            // Shows a loading image during the request and the default news image if the load
            // fails, with corners rounded by radius 3.
            com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().transform(new GlideRoundTransform(mContext,3)).error(R.drawable.img_news_default).placeholder(R.drawable.img_news_loading);
            com.bumptech.glide.Glide.with(mContext)
                    .load(url)
                    .apply(imageOptions)
                    .into(imgProblem);
        }else{
            // With no image value the slot shows the default news image, so the row keeps its
            // layout.
            imgProblem.setImageResource(R.drawable.img_news_default);
        }
        //新闻类别
        helper.setText(R.id.tv_source,item.getNewType());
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
