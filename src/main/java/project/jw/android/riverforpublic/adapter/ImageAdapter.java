/*
 * Shows a list of image URLs with one square cell per URL and loads each image with Glide. The
 * cell size is computed once per view holder from the screen width. A click goes to the optional
 * listener together with the RecyclerView captured on attach, the position and the whole URL list.
 * The list is stored by reference, so changes the caller makes to it appear after the caller
 * notifies the adapter.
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

/**
 * Square network images, three to a row across the screen width less the given margin (dp).
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private Context context;
    private List<String> imageUrls;
    /**
     * Set in onAttachedToRecyclerView and null before that; it is handed to the click listener.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener listener;
    /**
     * A margin in dp, subtracted from the screen width before it is divided into three cells.
     */
    private int padding;

    public ImageAdapter(Context context, List<String> imageUrls, int padding) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.padding = padding;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_image_item_3, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        // The +0.5f rounds the dp-to-pixel conversion to the nearest pixel. Example: widthPixels
        // 1080, padding 30 and density 3.0 give 30 × 3 + 0.5 = 90.5, cast to 90, and (1080 − 90) /
        // 3 = 330 pixels for both width and height.
        int width = (context.getResources().getDisplayMetrics().widthPixels - (int) (padding * context.getResources().getDisplayMetrics().density + 0.5f)) / 3;
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.imageView.setLayoutParams(params);
        return holder;
    }

    /**
     * Sets a new click handler on each bind, replacing the one from the holder's previous binding,
     * and reports the position of that bind.
     */
    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // centerCrop fills the square cell. The error drawable replaces a failed load and the
        // placeholder shows while loading.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .error(R.drawable.img_news_default)
                .placeholder(R.drawable.img_news_loading);
        com.bumptech.glide.Glide.with(context).load(imageUrls.get(position)).apply(options).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if (listener != null) listener.onItemClick(recyclerView, position, imageUrls);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.recycler_image);
        }
    }

    /**
     * Receives the whole URL list, not only the clicked URL, so a receiver can page through all
     * the images starting at the given position.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, List<String> imgUrls);
    }
}
