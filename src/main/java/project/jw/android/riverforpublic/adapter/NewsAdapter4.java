/*
 * Renders news rows, each with a title, a creation time and an optional rounded thumbnail, and
 * opens the detail screen for a tapped row. onCreateViewHolder takes the Context from the parent,
 * inflates the row and sizes the thumbnail from the screen width. onBindViewHolder builds the
 * image URL from the row's image field, loads it with Glide and sets a click that starts
 * NewsDetailActivity. Binding uses the Context saved at creation; RecyclerView creates a holder
 * before it binds it, so that Context is already set.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.NewsDetailActivity;
import project.jw.android.riverforpublic.bean.NewsBean;
import project.jw.android.riverforpublic.customview.GlideRoundTransform;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 新闻单图单列样式
 */
public class NewsAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NewsBean.RowsBean> items;
    private Context context;
    private Fragment fragment;

    public NewsAdapter4(List<NewsBean.RowsBean> items, Fragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved here for binding and for the click handler; it comes from the parent, not from the
        // constructor.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_news_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new NewsViewHolder(view);
        //新闻图片宽为屏幕宽度的1/4，高为1/5
        ImageView imageView = ((NewsViewHolder) viewHolder).imageView;
        ViewGroup.LayoutParams newsImgLayoutParams = imageView.getLayoutParams();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Both sides derive from the screen width. On a 1080 px screen the thumbnail is 270 px
        // wide and 216 px high.
        newsImgLayoutParams.width = screenWidth / 4;
        newsImgLayoutParams.height = screenWidth / 5;
        imageView.setLayoutParams(newsImgLayoutParams);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates NewsViewHolder, so this check always passes here.
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            final NewsBean.RowsBean row = items.get(position);
            String title = row.getTitle();
            String createTime = row.getCreateTime();
            String image = row.getImage();//获取图片域名与名称
            ImageView imageView = newsViewHolder.imageView;//获取新闻图片imageView
            // TextUtils.isEmpty treats null and "" alike, so a row with no image hides the
            // thumbnail and loads nothing.
            if (!TextUtils.isEmpty(image)) {
                // When the field holds a path between single quotes, the second piece is that
                // path: a'b/c.jpg' splits into a and b/c.jpg, which gives the server URL plus
                // b/c.jpg. With no quote the split has only one piece, so split[1] throws, and the
                // catch builds the URL from the upload/images/newManage/ folder plus the whole
                // value.
                String[] split = image.split("'");
                String imgUrl;
                try {
                    imgUrl = ApiUrls.zhihuiServerAltUrl + split[1];
                } catch (IndexOutOfBoundsException e) {
                    imgUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/newManage/" + image;
                }
                // Visibility is set in both branches because a recycled holder may still be hidden
                // from an earlier row that had no image.
                imageView.setVisibility(View.VISIBLE);
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .transform(new GlideRoundTransform(context, 3))
                        .placeholder(R.mipmap.icon_place_holder);
                com.bumptech.glide.Glide.with(context).load(imgUrl).apply(options).into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
            final int newsId = row.getNewManageId();
            newsViewHolder.titleView.setText(title);
            newsViewHolder.createTimeView.setText(createTime);
            newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击新闻item的回调
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    // The detail screen receives the news id, the fixed type news and the title as
                    // extras.
                    intent.putExtra("id", newsId);//新闻id
                    intent.putExtra("type", "news");
                    intent.putExtra("title", row.getTitle());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView sourceView;//新闻来源
        TextView createTimeView;
        ImageView imageView;


        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            sourceView = (TextView) itemView.findViewById(R.id.tv_source);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_createTime);
            imageView = (ImageView) itemView.findViewById(R.id.img_news);
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;

        public MoreViewHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }
}
