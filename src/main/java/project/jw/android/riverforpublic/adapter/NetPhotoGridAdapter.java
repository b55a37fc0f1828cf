/*
 * Shows photo URIs as square cells a third of a width wide, with an add-photo cell at the end
 * until maxCount photos are present. URIs whose text contains "http" are loaded through the
 * GlideUrl built by AppUtils.buildRequest; others are passed to Glide directly, and both skip
 * Glide's memory and disk caches. getItemCount sets the full flag that bindViewHolder reads to
 * place the add cell. Taps on any cell, including the add cell, reach ItemClickListener together
 * with the RecyclerView saved in onAttachedToRecyclerView.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.AppUtils;

public class NetPhotoGridAdapter extends RecyclerView.Adapter {
    private RecyclerView recyclerView;
    private List<Uri> uris;
    private Context context;
    private ItemClickListener clickListener;
    private DeleteListener deleteListener;
    /**
     * Holds the screen width in pixels, less an optional margin; each cell uses a third of it.
     */
    private int itemWidth;
    private boolean full = false;
    private int maxCount = 9;

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * The URI list is kept by reference, so the caller changes it and then notifies the adapter.
     */
    public NetPhotoGridAdapter(Context context, List<Uri> uris) {
        this.uris = uris;
        this.context = context;
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public NetPhotoGridAdapter(Context context, List<Uri> uris, int maxCount) {
        this.uris = uris;
        this.context = context;
        this.maxCount = maxCount;
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Subtracts the margin, converted from dp by AppUtils.dipToPixels, from the screen width;
     * maxCount keeps its default of nine. Example: a 1080 px screen with a margin that converts to
     * 30 px leaves 1050 px, so cells are 350 px.
     */
    public NetPhotoGridAdapter(Context context, List<Uri> uris, int itemMarginDp, String s) {
        this.uris = uris;
        this.context = context;
        itemWidth = context.getResources().getDisplayMetrics().widthPixels- AppUtils.dipToPixels(context, itemMarginDp, "");

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Saved so the click callback can hand out the hosting RecyclerView.
        this.recyclerView = recyclerView;
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType){
        final PhotoViewHolder holder = new PhotoViewHolder(LayoutInflater.from(context).
                inflate(R.layout.recycler_postphoto_item, parent, false));
        ViewGroup.LayoutParams params =  holder.photoView.getLayoutParams();
        // Integer division gives square cells: a 1080 px width yields 360 px.
        params.width = itemWidth/3;
        params.height = itemWidth/3;
        holder.photoView.setLayoutParams(params);

        return holder;
    }

    public void bindViewHolder(PhotoViewHolder holder,final int position){
        // Both Glide caches are turned off, so every bind loads the image again.
        com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true);
        // When not full, the position equal to the list size is the add cell. Example: 2 URIs with
        // a maximum of 9 give 3 cells, and position 2 shows the add icon.
        if (position == uris.size() && !full) {
            com.bumptech.glide.Glide.with(context).load(AppUtils.getResourceUri(context.getApplicationContext(),R.drawable.add_photo)).apply(imageOptions).into(holder.photoView);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            com.bumptech.glide.load.model.GlideUrl glideUrl = AppUtils.buildRequest(String.valueOf(uris.get(position)));
            // Matching the substring "http" sends both http and https addresses through the built
            // request; other URIs load as they are.
            if(String.valueOf(uris.get(position)).contains("http")) {
                com.bumptech.glide.Glide.with(context).load(glideUrl).apply(imageOptions).into(holder.photoView);
            }else {
                com.bumptech.glide.Glide.with(context).load(uris.get(position)).apply(imageOptions).into(holder.photoView);
            }
            // Both the delete and the click callbacks capture the position given at bind time.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deleteListener != null){
                        deleteListener.onDelete(position);
                    }
                }
            });
        }
        // Set on every cell, so a tap on the add cell reports a position equal to the list size.
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onItemClick(recyclerView,position);
                }
            }
        });
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PhotoViewHolder) holder,position);

    }

    @Override
    public int getItemCount() {
        // Example: with maxCount 9, 9 URIs give 9 cells and no add cell, while 4 URIs give 5.
        full = uris.size() >= maxCount;
        return full?maxCount:uris.size()+1;
    }

    public interface ItemClickListener{
        void onItemClick(RecyclerView recyclerView, int position);
    }
    public interface DeleteListener{
        void onDelete(int position);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        ImageView deleteView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.img_photo);
            deleteView = itemView.findViewById(R.id.img_delete);
        }
    }

}
