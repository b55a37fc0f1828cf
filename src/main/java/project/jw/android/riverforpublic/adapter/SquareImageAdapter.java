/*
 * Lays out image URLs three to a row as square cells. Each side is a third of a container width,
 * given to the constructor or taken from the screen. createHolder sizes each new holder once.
 * bindViewHolder loads the URL string with Glide and wires a click that reports the saved
 * RecyclerView, the position and the whole list.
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
 * 正方形图片
 */
public class SquareImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> imageUrls;
    private RecyclerView recyclerView;
    OnItemClickListener listener;

    //图片容器的宽度
    private int containerWidth = 0;


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public SquareImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    public SquareImageAdapter(Context context, List<String> imageUrls, int containerWidth) {
        this(context, imageUrls);
        this.containerWidth = containerWidth;
    }

    public SquareImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_image_item_3, parent, false);
        SquareImageViewHolder holder = new SquareImageViewHolder(view);
        if (containerWidth == 0) {
            containerWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        //根据每一行3个图片，设置宽高
        int imageWidth = (containerWidth) / 3;
        // 设置imageView的宽高。
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = imageWidth;
        // The height takes the same value, so cells are square.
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
    public void bindViewHolder(final SquareImageViewHolder holder, final int position) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .error(R.drawable.img_news_default)
                .placeholder(R.drawable.img_news_loading);
        // The URL string goes to Glide as is. centerCrop fills the square, the loading drawable
        // shows meanwhile, and the default drawable shows on error.
        com.bumptech.glide.Glide.with(context)
                .load(imageUrls.get(position))
                .apply(options)
                .into(holder.imageView);

        //设置item点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // listener is optional. The position is the one captured at bind time.
                    listener.onItemClick(recyclerView, position, imageUrls);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder y, int position) {
        bindViewHolder((SquareImageViewHolder) y, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }


    static class SquareImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public SquareImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.recycler_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, List<String> imageList);
    }
}
