/*
 * Shows a list of complaint records as RecyclerView rows, each with a status badge, a thumbnail, a
 * type title and the complaint text, and opens MyHandledComplainDetailActivity for the tapped
 * record. The framework callbacks only forward to createHolder and bindHolder, which do the real
 * work. createHolder stores the parent's Context in a field. bindHolder then uses that Context for
 * colours, drawables, Glide and the click Intent, so a holder must be created before any bind.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.GlideRoundTransform;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 问题反馈列表展示适配器
 */

public class ComplainAdapter extends RecyclerView.Adapter {

    /**
     * Kept as the caller's list and read by position on every bind, count and click, so later
     * changes to it show once the caller notifies the adapter.
     */
    private List<ComplainBean.RowsBean> complains;
    private Context context;

    public ComplainAdapter(List<ComplainBean.RowsBean> complains) {
        this.complains = complains;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((ComplainViewHolder) holder, position);

    }

    @Override
    public int getItemCount() {
        return complains.size();
    }


    public ComplainViewHolder createHolder(ViewGroup parent, int viewType) {
        ComplainViewHolder holder = null;
        // Set on each holder creation and read by bindHolder, so it stays null until the first
        // call here.
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.recycler_homepage_complain_item, parent, false);
        holder = new ComplainViewHolder(inflate);


        ImageView imageView = holder.imageView;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // The thumbnail size is a fixed share of the screen width, not of the row: on a display
        // 1080 pixels wide the image becomes 270 by 216 pixels, a 5:4 box.
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = widthPixels / 4;
        layoutParams.height = widthPixels / 5;
        imageView.setLayoutParams(layoutParams);

        return holder;
    }


    public void bindHolder(ComplainViewHolder holder, final int position) {
        ComplainViewHolder viewHolder = holder;
        // The position indexes straight into complains, so it must be below complains.size().
        final ComplainBean.RowsBean rowsBean = complains.get(position);

        String taskStatus = rowsBean.getTaskStatus();
        viewHolder.statusText.setText(taskStatus);

        // These defaults stay when no case matches: the accent colour with the handling
        // background.
        int color = ContextCompat.getColor(context, R.color.colorAccent);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.text_background_complain_handling);
        // A switch on a String throws NullPointerException when getTaskStatus returns null, so
        // every row needs a status. The two refusal cases take the refused drawable with the
        // bad-quality colour, while the other named cases share the handling drawable and differ
        // only in text colour.
        switch (taskStatus) {
            case "受理":
                color = ContextCompat.getColor(context, R.color.font_common);
                drawable = ContextCompat.getDrawable(context, R.drawable.text_background_complain_handling);
                break;

            case "不受理":
            case "不采纳":
                color = ContextCompat.getColor(context, R.color.quality_bad_fifth);
                drawable = ContextCompat.getDrawable(context, R.drawable.text_background_complain_refused);
                break;

            case "已处理":
            case "已采纳":
                color = ContextCompat.getColor(context, R.color.colorAccent);
                drawable = ContextCompat.getDrawable(context, R.drawable.text_background_complain_handling);
                break;

            default:

        }
        viewHolder.statusText.setTextColor(color);
        viewHolder.statusText.setBackground(drawable);


        String imgUrl = rowsBean.getIssueImageOne();
        if (!TextUtils.isEmpty(imgUrl)) {
            // recycled holders may have hidden the image for an item without one
            viewHolder.imageView.setVisibility(View.VISIBLE);
            // Only the first comma-separated name is shown. A value made only of commas splits
            // into an empty array, so the length check skips loading in that case.
            String[] newsUrls = imgUrl.split(",");
            if (newsUrls.length >= 1) {
                String folder = "upload/images/task/";
                // The URL is the server base plus the task-image folder plus the file name; for
                // "a.jpg,b.jpg" it ends in "upload/images/task/a.jpg".
                String url = ApiUrls.zhihuiServerAltUrl + folder + newsUrls[0];

                // Corners are rounded with a radius of 3 through GlideRoundTransform, applied via
                // RequestOptions.
                GlideRoundTransform transform = new GlideRoundTransform(context, 3);
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .transform(transform);

                com.bumptech.glide.Glide.with(context).load(url)
                        .apply(options)
                        .into(viewHolder.imageView);
            }
        } else {
            // GONE removes the image from layout, so rows without a picture reserve no thumbnail
            // space.
            viewHolder.imageView.setVisibility(View.GONE);
        }

        viewHolder.titleText.setText(rowsBean.getTaskType());
        viewHolder.contentText.setText(rowsBean.getIssueDetail());

        // Each bind replaces the recycled holder's listener. The listener looks up the item at the
        // position captured here and sends it as the "complain" extra, so ComplainBean.RowsBean
        // must be Serializable or Parcelable.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplainBean.RowsBean clickedBean = complains.get(position);
                String taskStatus = clickedBean.getTaskStatus();
                Intent intent = new Intent(context, MyHandledComplainDetailActivity.class);
                intent.putExtra("complain", clickedBean);
                context.startActivity(intent);
            }
        });
    }


    /**
     * Caches the four views, found once per inflated row, so binds avoid repeated findViewById
     * calls.
     */
    static class ComplainViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;
        TextView statusText;
        ImageView imageView;

        public ComplainViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            statusText = itemView.findViewById(R.id.tv_status);
            imageView = itemView.findViewById(R.id.img_complain);
        }
    }

}
