/*
 * Shows photo URIs as square cells a third of the screen width, with an add-photo cell at the end
 * until maxCount photos are present. getItemCount sets the full flag that bindViewHolder reads to
 * decide whether the last position is the add cell. Every URI is handed straight to Glide with
 * center cropping and default caching. Taps on any cell go to ItemClickListener with the
 * RecyclerView saved in onAttachedToRecyclerView, and delete taps go to DeleteListener, which must
 * change the list itself.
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

public class PhotoGridAdapter extends RecyclerView.Adapter {
    private RecyclerView recyclerView;
    private List<Uri> uris;
    private Context context;
    private ItemClickListener clickListener;
    private DeleteListener deleteListener;
    /**
     * Set to the screen width in pixels; cells take a third of it.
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
     * The URI list is held by reference; the adapter never changes it.
     */
    public PhotoGridAdapter(Context context, List<Uri> uris) {
        this.uris = uris;
        this.context = context;
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public PhotoGridAdapter(Context context, List<Uri> uris, int maxCount) {
        this.uris = uris;
        this.context = context;
        this.maxCount = maxCount;
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so item taps can report the hosting RecyclerView.
        this.recyclerView = recyclerView;
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType){
        final PhotoViewHolder holder = new PhotoViewHolder(LayoutInflater.from(context).
                inflate(R.layout.recycler_postphoto_item, parent, false));
        ViewGroup.LayoutParams params =  holder.photoView.getLayoutParams();
        // Example: a 1080 px screen gives cells of 1080 / 3 = 360 px on each side.
        params.width = itemWidth/3;
        params.height = itemWidth/3;
        holder.photoView.setLayoutParams(params);

        return holder;
    }

    public void bindViewHolder(PhotoViewHolder holder,final int position){
        com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().centerCrop();
        // When not full, the position one past the last URI is the add cell, which has no delete
        // badge.
        if (position == uris.size() && !full) {
            com.bumptech.glide.Glide.with(context).load(AppUtils.getResourceUri(context.getApplicationContext(),R.drawable.add_photo)).apply(imageOptions).into(holder.photoView);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(context).load(uris.get(position)).apply(imageOptions).into(holder.photoView);
            // The listener is replaced on each bind so a recycled holder reports its current
            // position.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deleteListener != null){
                        deleteListener.onDelete(position);
                    }
                }
            });
        }
        // Also set on the add cell, whose tap reports a position equal to the list size.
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
        // Example: maxCount 9 with 3 URIs gives 4 cells; 9 or more URIs give exactly 9 and the add
        // cell disappears.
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
