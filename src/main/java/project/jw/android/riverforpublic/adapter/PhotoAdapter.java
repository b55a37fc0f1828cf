/*
 * Binds each Uri through Glide into a square cell whose side is worked out once in the
 * constructor, and passes taps to two optional listeners. The caller owns the uris list and
 * changes it; the adapter only reads it. After adding or removing a Uri, the caller has to notify
 * the adapter so the cell count and the position of the add cell follow. The RecyclerView captured
 * when the adapter is attached is handed back with each click.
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

/**
 * Grid of picked photo Uris, three to a row across the screen width less the given margin (dp),
 * followed by an add cell while fewer than nine are picked. The add cell reports its click with
 * position == uris.size().
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    /**
     * Caps the cell count. Once nine Uris are held, no cell is left for the add button, and any
     * Uris past the ninth are not shown.
     */
    private static final int MAX_COUNT = 9;
    private Context context;
    private List<Uri> uris;
    /**
     * Stays null until the adapter is attached, so a click listener can receive null if it fires
     * before that.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener clickListener;
    private OnItemDeleteListener deleteListener;
    /**
     * Side of each square cell in pixels, shared by every holder and fixed for the adapter's life.
     */
    private int itemWidth;

    /**
     * The String parameter is not read; the margin is in dp.
     */
    public PhotoAdapter(Context context, List<Uri> uris, int itemMarginDp, String s) {
        this.context = context;
        this.uris = uris;
        // The dp margin is turned into pixels with rounding, subtracted from the screen width, and
        // the rest is split three ways. Example: a 1080px width with a 30dp margin at density 3
        // gives 90px, then (1080 - 90) / 3 = 330px per cell.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - (int) (itemMarginDp * context.getResources().getDisplayMetrics().density + 0.5f)) / 3;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoViewHolder holder = new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_postphoto_item, parent, false));
        // Width and height are both set to itemWidth, so every cell is square no matter what the
        // layout file declares.
        ViewGroup.LayoutParams params = holder.photoView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        holder.photoView.setLayoutParams(params);
        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop();
        // The add cell is the slot just past the last Uri. With nine or more Uris no position
        // reaches uris.size(), so this branch never runs.
        if (position == uris.size()) {
            com.bumptech.glide.Glide.with(context).load(R.drawable.add_photo).apply(options).into(holder.photoView);
            // Hidden here because a recycled holder may still show the delete icon from a photo it
            // held before.
            holder.deleteView.setVisibility(View.GONE);
        } else {
            com.bumptech.glide.Glide.with(context).load(uris.get(position)).apply(options).into(holder.photoView);
            holder.deleteView.setVisibility(View.VISIBLE);
            // The listeners report the position captured at bind time, so rows must be rebound
            // after the list changes or they report old positions.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) deleteListener.onItemDelete(position);
                }
            });
        }
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onItemClick(recyclerView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 4 Uris give 5 cells, the last being the add cell; 9 Uris give exactly 9 cells
        // and no add cell.
        return uris.size() >= MAX_COUNT ? MAX_COUNT : uris.size() + 1;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        ImageView deleteView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.img_photo);
            deleteView = (ImageView) itemView.findViewById(R.id.img_delete);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView view, int position);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }
}
