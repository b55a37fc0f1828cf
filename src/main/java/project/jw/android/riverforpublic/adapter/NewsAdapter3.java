/*
 * Binds news items into home-page rows with a title, a type, a creation time and a rounded
 * thumbnail, and opens NewsDetailActivity for the tapped item. onCreateViewHolder records the
 * parent's Context, which onBindViewHolder uses for Glide and the Intent, so a holder must be
 * created before binding. The image path comes from the text inside the first pair of single
 * quotes in the image field. If the field has no quote, the path is a fixed news folder plus the
 * whole field.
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
 * 首页界面的新闻列表适配器
 */
public class NewsAdapter3 extends RecyclerView.Adapter {

    private List<NewsBean.RowsBean> newsList;

    private Context context;
    private Fragment fragment;

    public NewsAdapter3(List<NewsBean.RowsBean> newsList,Fragment fragment) {
        this.newsList = newsList;
        this.fragment = fragment;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.recycler_home_news_item, parent, false);
        holder = new NewsViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof NewsViewHolder) {
            NewsBean.RowsBean rowsBean = newsList.get(position);
            String newsTitle = rowsBean.getTitle();
            String createTime = rowsBean.getCreateTime();
            String newsImage = rowsBean.getImageFile();

            ImageView imageView = ((NewsViewHolder) holder).imageView;

            if (!TextUtils.isEmpty(newsImage)) {
                // Splitting on a single quote puts the quoted text at index 1: "<img
                // src='upload/a.jpg'>" gives split[1] as "upload/a.jpg". A value with no quote
                // yields one element, so split[1] throws ArrayIndexOutOfBoundsException. The catch
                // then treats the whole value as a file name, so "a.jpg" becomes base +
                // "upload/images/newManage/a.jpg".
                String[] split = newsImage.split("\'");
                String newsImageUrl = "";
                try {
                    newsImageUrl = ApiUrls.zhihuiServerAltUrl + split[1];
                } catch (IndexOutOfBoundsException e) {
                    newsImageUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/newManage/" + newsImage;
                }

                // The placeholder shows while the image loads, and the default news image shows if
                // the load fails.
                imageView.setVisibility(View.VISIBLE);

                GlideRoundTransform roundTransform = new GlideRoundTransform(context, 3);
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .transform(roundTransform)
                        .error(R.drawable.img_news_default)
                        .placeholder(R.drawable.img_news_loading);

                com.bumptech.glide.Glide.with(context).load(newsImageUrl)
                        .apply(options).into(imageView);
            } else {
                // Clearing cancels any Glide request still pending on this recycled view, so it
                // cannot later replace the default image set next.
                com.bumptech.glide.Glide.with(context).clear(imageView);
                imageView.setImageResource(R.drawable.img_news_default);
            }

            int newsId = rowsBean.getNewManageId();
            // When an institution is present, the title is prefixed with it in square brackets,
            // for example "[X]Title"; a null or empty institution shows the bare title.
            String institution = rowsBean.getInstitution();
            ((NewsViewHolder) holder).titleText.setText(TextUtils.isEmpty(institution) ? newsTitle : "[" + institution + "]" + newsTitle);
            ((NewsViewHolder) holder).sourceText.setText(rowsBean.getNewType());
            ((NewsViewHolder) holder).createTimeText.setText(createTime);

            // The listener uses newsId and rowsBean captured from this bind. It sends the numeric
            // id, the type "news" and the title as extras.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("id", newsId);
                    intent.putExtra("type", "news");
                    intent.putExtra("title", rowsBean.getTitle());
                    context.startActivity(intent);

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView sourceText;
        TextView createTimeText;
        ImageView imageView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            sourceText = itemView.findViewById(R.id.tv_source);
            createTimeText = itemView.findViewById(R.id.tv_createTime);
            imageView = itemView.findViewById(R.id.img_news);
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;

        public MoreViewHolder(View itemView) {
            super(itemView);
            moreText = itemView.findViewById(R.id.tv_more);
        }
    }


}
