/*
 * Shows photo URIs as square cells a third of a width wide, with no add cell; an empty list
 * instead yields one placeholder cell showing the empty-state view. getItemCount sets the isEmpty
 * flag that bindViewHolder reads, so the count must be taken before binding, which RecyclerView
 * does. Taps on photos and on delete badges are passed out with the bind-time position through
 * ItemClickListener and DeleteListener.
 */
package project.jw.android.riverforpublic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.DensityUtil;

public class PhotoGridWithEmptyAdapter extends RecyclerView.Adapter {

    private RecyclerView recyclerView;
    private List<Uri> uris;
    private Context context;
    private ItemClickListener clickListener;
    private DeleteListener deleteListener;
    private int itemWidth;
    private boolean full = false;
    /**
     * Set by getItemCount; while true the only position, 0, equals the list size and binds the
     * empty state.
     */
    private boolean isEmpty = false;
    private int maxCount = 9;

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public PhotoGridWithEmptyAdapter(Context context, List<Uri> uris) {
        this.uris = uris;
        this.context = context;
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The margin is converted from dp by DensityUtil.dp2px and taken off the screen width before
     * the width is split into thirds.
     */
    public PhotoGridWithEmptyAdapter(Context context, List<Uri> uris, int itemMarginDp) {
        this.uris = uris;
        this.context = context;
        itemWidth = context.getResources().getDisplayMetrics().widthPixels-DensityUtil.dp2px(context, itemMarginDp);

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so item taps can report the hosting RecyclerView.
        this.recyclerView = recyclerView;
    }

    public EmptyPhotoViewHolder createEmptyPhotoViewHolder(ViewGroup parent, int viewType){
        final EmptyPhotoViewHolder holder = new EmptyPhotoViewHolder(LayoutInflater.from(context).
                inflate(R.layout.recycler_postphoto_item_202107, parent, false));
        ViewGroup.LayoutParams params =  holder.photoView.getLayoutParams();
        // Example: a 1080 px screen with a margin that converts to 60 px leaves 1020 px, so cells
        // are 340 px square.
        params.width = itemWidth/3;
        params.height = itemWidth/3;
        holder.photoView.setLayoutParams(params);

        return holder;
    }

    public void bindViewHolder(@NonNull EmptyPhotoViewHolder holder, @SuppressLint("RecyclerView") final int position){
        com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().centerCrop();
        // Example: an empty list gives one cell at position 0, where both 0 == uris.size() and
        // isEmpty hold.
        if (position == uris.size() && isEmpty) {
            // 没有图片时显示空状态
            holder.deleteView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the photo view's space in the layout while the
            // empty view shows.
            holder.photoView.setVisibility(View.INVISIBLE);
            holder.emptyView.setVisibility(View.VISIBLE);
        } else {
            // A recycled holder may still carry the empty-state settings, so all three
            // visibilities are set again here.
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(context).load(uris.get(position)).apply(imageOptions).into(holder.photoView);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deleteListener != null){
                        deleteListener.onDelete(position);
                    }
                }
            });
        }
        // Set on every cell, including the placeholder, which reports position 0.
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
    public EmptyPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEmptyPhotoViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindViewHolder((EmptyPhotoViewHolder) holder,position);

    }

    @Override
    public int getItemCount() {
        isEmpty = uris.size()==0;
        // Example: three URIs give three cells; an empty list gives one placeholder cell.
        return !isEmpty?uris.size():1;
    }

    public interface ItemClickListener{
        void onItemClick(RecyclerView recyclerView, int position);
    }
    public interface DeleteListener{
        void onDelete(int position);
    }

    /**
     * Holds the photo, delete badge and empty-state views found once when the holder is built.
     */
    static class EmptyPhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        ImageView deleteView;
        LinearLayout emptyView;

        public EmptyPhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.img_photo);
            deleteView = itemView.findViewById(R.id.img_delete);
            emptyView = itemView.findViewById(R.id.ll_no_have);
        }
    }

}
