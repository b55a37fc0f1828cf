/*
 * Shows image URLs as rounded-corner cells sized from the screen width: a padding is taken off,
 * the rest is split over a column count, and the height follows the width. createHolder fixes that
 * size once per new holder. bindViewHolder passes the URL string to Glide with disk and memory
 * caches off, and wires a click that reports the RecyclerView saved at attach time, the position
 * and the full list. The constructor's Context must be an Activity, since createHolder casts it
 * for DensityUtil.getScreenWidth.
 */
package project.jw.android.riverforpublic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.RoundAngleImageView;
import project.jw.android.riverforpublic.util.DensityUtil;

/**
 * 等比缩放
 */
public class ScaledImageAdapter extends RecyclerView.Adapter {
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

    public ScaledImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    public ScaledImageAdapter(Context context, List<String> imageUrls, int padding) {
        this(context, imageUrls);
        this.padding = padding;
    }

    public ScaledImageAdapter(Context context, List<String> imageUrls, int padding, int columnCount) {
        this(context, imageUrls);
        this.padding = padding;
        this.columnCount = columnCount;
    }

    public ScaledImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_image_item_202107_2, parent, false);
        ScaledImageViewHolder holder = new ScaledImageViewHolder(view);
        int screenWidth = DensityUtil.getScreenWidth((Activity) context);
        // padding goes through DensityUtil.dp2px before it is subtracted, and columnCount must be
        // above zero or the division throws. A 1080 px screen minus 60 px, over three columns,
        // gives 340 px.
        int imageWidth = (screenWidth - DensityUtil.dp2px(context, padding)) / columnCount;
        // 设置imageView的宽高。
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = imageWidth;
        // A single column uses the 161/349 ratio, so a 1020 px column is 470 px high. Any other
        // column count gives a square cell.
        if (columnCount == 1) {
            params.height = imageWidth * 161 / 349;
        } else {
            params.height = imageWidth;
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
    public void bindViewHolder(final ScaledImageViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // With caching off, every bind fetches the image again. The loading drawable shows
        // meanwhile, and the default drawable shows on failure.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.img_news_default)
                .placeholder(R.drawable.img_news_loading);
        // The URL string goes to Glide as is, with no GlideUrl wrapping.
        com.bumptech.glide.Glide.with(context)
                .load(imageUrls.get(position))
                .apply(options)
                .into(holder.imageView);

        //设置item点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured when this holder was bound. listener may be
                    // null, in which case the click is dropped.
                    listener.onItemClick(recyclerView, position, imageUrls);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder y, @SuppressLint("RecyclerView") int position) {
        bindViewHolder((ScaledImageViewHolder) y, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }


    static class ScaledImageViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView imageView;

        public ScaledImageViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundAngleImageView) itemView.findViewById(R.id.recycler_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, List<String> imageList);
    }
}
