/*
 * Lays out a list of image URLs as a grid of square cells, three to a row. createHolder works out
 * the side of the square from a container width, either given to the constructor or taken from the
 * screen, and fixes it on each new holder. bindViewHolder loads the URL with Glide. A click
 * reports the RecyclerView saved at attach time, the bound position and the full list.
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
 * 九宫格图片布局的adapter
 */
public class GridImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> imageUrls;
    private RecyclerView recyclerView;
    OnItemClickListener listener;

    //图片容器的宽度
    private int containerWidth = 0;


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public GridImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    public GridImageAdapter(Context context, List<String> imageUrls, int containerWidth) {
        this(context, imageUrls);
        this.containerWidth = containerWidth;
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_image_item, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        if (containerWidth == 0) {
            containerWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        //根据每一行3个图片，设置宽高
        int imageWidth = (containerWidth - AppUtils.dpToPx(context, 59)) / 3;
        // 设置imageView的宽高。
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = imageWidth;
        // The height equals the width, so each cell is square.
        params.height = imageWidth;
        holder.imageView.setLayoutParams(params);
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    // 绑定ViewHolder
    public void bindViewHolder(final ImageViewHolder holder, final int position) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .error(R.drawable.img_news_default)
                .placeholder(R.drawable.img_news_loading);
        // AppUtils.buildRequest turns the URL into the GlideUrl that Glide loads. centerCrop fills
        // the square, the loading drawable shows until the image arrives, and the default drawable
        // shows on error.
        com.bumptech.glide.load.model.GlideUrl myGlideUrl = AppUtils.buildRequest(imageUrls.get(position));
        com.bumptech.glide.Glide.with(context)
                .load(myGlideUrl)
                .apply(options)
                .into(holder.imageView);

        //设置item点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is optional, and without it the click is ignored. The reported position
                // is the one captured at bind time.
                if (listener != null) {
                    listener.onItemClick(recyclerView, position, imageUrls);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder y, int position) {
        bindViewHolder((ImageViewHolder) y, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }


    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.recycler_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, List<String> imageList);
    }
}
