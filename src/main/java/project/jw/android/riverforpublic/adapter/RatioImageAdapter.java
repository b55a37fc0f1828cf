/*
 * Shows image URLs as rounded-corner cells. Each cell's width is the screen width minus a padding,
 * split over a column count, and its height is tied to that width by a fixed ratio. createHolder
 * sizes each new holder once. bindViewHolder loads the URL through Glide with both caches off and
 * wires a click that reports the saved RecyclerView, the position and the URL list. The Context
 * given to the constructor must be an Activity, because createHolder casts it to read the screen
 * width.
 */
package project.jw.android.riverforpublic.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.RoundAngleImageView;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 圆角等比图片
 */
public class RatioImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> imageUrls;
    private RecyclerView recyclerView;
    OnItemClickListener listener;

    //从屏幕宽度中扣除的边距，以及每行的列数
    private int padding = 0;
    private int columnCount = 3;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public RatioImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    public RatioImageAdapter(Context context, List<String> imageUrls, int padding) {
        this(context, imageUrls);
        this.padding = padding;
    }

    public RatioImageAdapter(Context context, List<String> imageUrls, int padding, int columnCount) {
        this(context, imageUrls);
        this.padding = padding;
        this.columnCount = columnCount;
    }

    public RatioImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_image_2_item, parent, false);
        RatioImageViewHolder holder = new RatioImageViewHolder(view);
        int screenWidth = AppUtils.getScreenWidth((Activity) context);
        // columnCount must be above zero, or this division throws. With a 1080 px screen, a
        // padding that converts to 60 px and three columns, the width is (1080 - 60) / 3 = 340 px.
        int imageWidth = (screenWidth - AppUtils.dipToPixels(context, padding, "")) / columnCount;
        // 设置imageView的宽高。
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = imageWidth;
        // One column uses the 161/349 ratio, and any other count uses 77/114. Multiplying before
        // dividing keeps precision: 340 px gives 340 * 77 / 114 = 229 px, and a single 1020 px
        // column gives 470 px.
        if (columnCount == 1) {
            params.height = imageWidth * 161 / 349;
        } else {
            params.height = imageWidth * 77 / 114;
        }
        holder.imageView.setLayoutParams(params);
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    // 绑定ViewHolder
    public void bindViewHolder(final RatioImageViewHolder holder, final int position) {
        // DiskCacheStrategy.NONE and skipMemoryCache(true) make Glide fetch the image again on
        // every bind instead of reusing a cached copy.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.img_news_default)
                .placeholder(R.drawable.img_news_loading);
        // AppUtils.buildRequest wraps the URL as a GlideUrl. The loading drawable shows while it
        // loads, and the default drawable shows if the load fails.
        com.bumptech.glide.load.model.GlideUrl myGlideUrl = AppUtils.buildRequest(imageUrls.get(position));
        com.bumptech.glide.Glide.with(context)
                .load(myGlideUrl)
                .apply(options)
                .into(holder.imageView);

        //设置item点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // listener may be null, in which case the click is dropped. The position is
                    // the one captured when this holder was bound.
                    listener.onItemClick(recyclerView, position, imageUrls);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder y, int position) {
        bindViewHolder((RatioImageViewHolder) y, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }


    static class RatioImageViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView imageView;

        public RatioImageViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundAngleImageView) itemView.findViewById(R.id.recycler_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, List<String> imageList);
    }
}
