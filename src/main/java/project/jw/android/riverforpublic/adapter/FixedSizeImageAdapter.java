/*
 * Shows a list of image URLs in a RecyclerView where every cell's ImageView gets the same width
 * and height, given at construction. onCreateViewHolder hands off to createHolder, which inflates
 * the cell and fixes its size once. onBindViewHolder casts the holder and hands off to
 * bindViewHolder, which loads the URL with Glide and wires the click. The click reports the
 * RecyclerView saved in onAttachedToRecyclerView, the bound position and the shared URL list.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 铺满固定宽高
 */
public class FixedSizeImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> imageUrls;
    private RecyclerView recyclerView;
    /**
     * Optional; while it is null, taps on cells do nothing.
     */
    OnItemClickListener listener;

    /**
     * Both are pixel values written straight into LayoutParams, so the LayoutParams constants such
     * as MATCH_PARENT work here too.
     */
    private int itemWidth;
    private int itemHeight;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public FixedSizeImageAdapter(Context context, List<String> imageUrls, int itemWidth, int itemHeight) {
        this.context = context;
        // Kept by reference, and getItemCount and binding read it directly, so the caller must
        // notify the adapter after changing it.
        this.imageUrls = imageUrls;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public FixedImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_view_image, parent, false);
        FixedImageViewHolder holder = new FixedImageViewHolder(view);
        // 设置imageView的宽高
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // The size is set when the holder is created, not when it is bound, so a recycled holder
        // keeps it and binding never touches layout.
        params.width = itemWidth;
        params.height = itemHeight;
        holder.imageView.setLayoutParams(params);
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept only to pass as the parent argument of the click callback; it stays null until the
        // adapter is attached.
        this.recyclerView = recyclerView;
    }

    // 绑定ViewHolder
    public void bindViewHolder(final FixedImageViewHolder holder, final int position) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .error(R.drawable.img_news_default)
                .placeholder(R.drawable.img_news_loading);
        // AppUtils.buildRequest turns the URL into the GlideUrl that Glide loads. centerCrop fills
        // the fixed cell, the loading drawable shows meanwhile, and the default drawable replaces
        // it on failure.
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
                    // Uses the position captured when this holder was last bound, and passes the
                    // whole URL list so the receiver can move through every image.
                    listener.onItemClick(recyclerView, position, imageUrls);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder y, int position) {
        bindViewHolder((FixedImageViewHolder) y, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }


    static class FixedImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public FixedImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.recycler_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, List<String> imageList);
    }
}
