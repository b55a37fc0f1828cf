/*
 * Shows a grid of picked media, with images as file type 1 and videos as type 2, followed by one
 * add cell until the number of files reaches the image limit plus the video limit. getItemCount
 * recomputes the shared full flag on each call, and bindMediaViewHolder reads that flag to decide
 * whether the last position holds a file or the add cell. addMedia keeps images ahead of videos by
 * inserting each image just before the trailing videos. Taps and delete taps are passed out
 * through ItemClickListener and DeleteListener, and the adapter removes nothing itself until the
 * caller calls removeMedia.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MediaFilesGridBean;
import project.jw.android.riverforpublic.util.ToastUtil;

public class MediaFilesGridAdapter extends RecyclerView.Adapter {

    private List<MediaFilesGridBean> mediaFiles;
    private Context context;
    private ItemClickListener clickListener;
    private DeleteListener deleteListener;
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * With the defaults the grid holds at most 9 + 1 = 10 cells.
     */
    private int maxImages = 9;
    private int maxVideos = 1;
    /**
     * Written by getItemCount and read during binding; true means no add cell is shown.
     */
    private boolean full = false;

    public void setClickListener(ItemClickListener clickListener){
        this.clickListener = clickListener;
    }
    public void setDeleteListener(DeleteListener deleteListener){
        this.deleteListener = deleteListener;
    }
    public MediaFilesGridAdapter(Context context){
        this(context,null);
    }
    /**
     * Both sizes must be nonzero for binding to resize the image view; zero keeps the size from
     * the layout.
     */
    public MediaFilesGridAdapter(Context context, int itemWidth,int itemHeight){
        this(context,null);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }
    /**
     * A null list is replaced by a new empty one; otherwise the caller's list object is kept and
     * changed in place by the add and remove methods.
     */
    public MediaFilesGridAdapter(Context context, List<MediaFilesGridBean> mediaFiles){
        this.context = context;
        if(mediaFiles == null){
            this.mediaFiles = new ArrayList<>();
        }else {
            this.mediaFiles =  mediaFiles;
        }
    }

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = Math.max(maxImages,0);
    }

    public int getMaxVideos() {
        return maxVideos;
    }

    /**
     * If both limits are zero, getItemCount returns zero for an empty list and not even the add
     * cell shows.
     */
    public void setMaxVideos(int maxVideos) {
        this.maxVideos = Math.max(maxVideos,0);
    }

    @NonNull
    public MediaViewHolder createMediaViewHolder(@NonNull ViewGroup parent, int viewType){
        final MediaViewHolder holder = new MediaViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recycler_item_media_files_202107, parent, false));
        final View v = holder.itemView;
        // The click listener is attached only when a holder is created, so a listener set after
        // holders exist does not reach those holders.
        if (clickListener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at tap time, so it reflects moves that happened
                    // after binding.
                    clickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
        return holder;
    }

    public void bindMediaViewHolder(@NonNull MediaViewHolder holder,final int pos){
        if(itemWidth != 0 && itemHeight != 0){
            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            holder.imageView.setLayoutParams(params);
        }
        // When not full, the position equal to the list size is the add cell. Example: three files
        // with limits 9 and 1 give four cells, and position 3 is the add cell.
        if(full || pos!=getMediaFiles().size()){
            final MediaFilesGridBean filesGridBean = mediaFiles.get(pos);
            holder.addView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
            // 类型2为视频，显示播放图标
            holder.playView.setVisibility(filesGridBean.getFileType() == 2?View.VISIBLE:View.GONE);
            // Unlike the item click, the delete callback uses the position taken at bind time.
            final int layoutPosition = holder.getLayoutPosition();
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deleteListener != null) {
                        deleteListener.onDelete(layoutPosition);
                    }
                }
            });
            com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().centerCrop();
            com.bumptech.glide.Glide.with(context).load(filesGridBean.getUrl()).apply(imageOptions).into(holder.imageView);
        }else{
            holder.addView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.GONE);
            holder.playView.setVisibility(View.GONE);
            // Clearing the drawable stops a recycled holder from keeping an earlier file's picture
            // behind the add icon.
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    @NonNull
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMediaViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindMediaViewHolder((MediaViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        // Example: with 9 images and 1 video allowed, 4 files give 5 cells including the add cell,
        // and 10 files give exactly 10 cells with none.
        int maxCount = maxImages+ maxVideos;
        full = getMediaFiles().size() >= maxCount;
        return full?maxCount:getMediaFiles().size()+1;
    }

    public void addMedia(@NonNull MediaFilesGridBean mediaFile){
        // Images are inserted just before the trailing videos. Example: 2 images and 1 video make
        // a list of 3, so the new image lands at index 3 - 1 = 2.
        if(mediaFile.getFileType() == 1){
            if(getImageCount()<getMaxImages()) {
                mediaFiles.add(mediaFiles.size()-getVideoCount(), mediaFile);
                notifyItemInserted(mediaFiles.size()-getVideoCount());
                // The full refresh rebinds every cell, including the add cell whose position has
                // just shifted.
                notifyDataSetChanged();
            }else{
                // Above the image limit the file is dropped and a short toast reports the limit.
                ToastUtil.showShortToast("超出图片数量上限");
            }
        }else {
            if(getVideoCount()<getMaxVideos()) {
                mediaFiles.add(mediaFile);
                notifyItemInserted(mediaFiles.size());
                notifyDataSetChanged();
            }else{
                ToastUtil.showShortToast("超出视频数量上限");
            }

        }

    }
    /**
     * pos must be a valid list index; every later cell shifts down by one and is rebound by the
     * range update.
     */
    public void removeMedia(@IntRange(from = 0) int pos){
        mediaFiles.remove(pos);
        notifyItemRemoved(pos);
        notifyDataSetChanged();
        notifyItemRangeChanged(pos, mediaFiles.size()-pos);
    }

    public void addMediaList(@NonNull List<MediaFilesGridBean> mediaList){
        // Both branches cap the added items at the free image slots. Example: 7 images with a
        // limit of 9 and a list of 5 give canAddCount 2, so only the first two are added.
        if(getVideoCount() == 0){
            int canMoreImageCount = getMaxImages()-getImageCount();
            int canAddCount = mediaList.size()<=canMoreImageCount?mediaList.size():canMoreImageCount;
            if(mediaList.size() <= canAddCount){
                insertMedia(mediaFiles.size()-mediaList.size(),mediaList);
            }else{
                // subList is a view on the caller's list; addAll copies its elements into
                // mediaFiles.
                List<MediaFilesGridBean> realMediaList = mediaList.subList(0, canAddCount);
                insertMedia(mediaFiles.size()-realMediaList.size(),realMediaList);
            }
        }else {
            int canMoreImageCount = getMaxImages()-getImageCount();
            int canAddCount = mediaList.size()<=canMoreImageCount?mediaList.size():canMoreImageCount;
            if(mediaList.size() <= canAddCount){
                insertMedia(mediaFiles.size()-mediaList.size()-getVideoCount(),mediaList);
            }else{
                List<MediaFilesGridBean> realMediaList = mediaList.subList(0, canAddCount);
                insertMedia(mediaFiles.size()-realMediaList.size()-getVideoCount(),realMediaList);
            }
        }
    }

    private void insertMedia(@IntRange(from = 0) int position,@NonNull List<MediaFilesGridBean> mediaList){
        // The items are appended at the end of mediaFiles; the position argument is used only for
        // the range notification.
        mediaFiles.addAll(mediaList);
        notifyItemRangeInserted(position, mediaList.size());
        notifyDataSetChanged();
    }

    public void setMediaFiles(@NonNull List<MediaFilesGridBean> mediaList) {
        // Skipping the clear when the caller passes the adapter's own list keeps that list from
        // being emptied before it is copied.
        if (mediaList != mediaFiles) {
            mediaFiles.clear();
            mediaFiles.addAll(mediaList);
        }
        this.notifyDataSetChanged();
    }

    public List<MediaFilesGridBean> getMediaFiles(){
        // Returns the live list rather than a copy, so changes made by the caller show on the next
        // rebind.
        return mediaFiles ==null?new ArrayList<MediaFilesGridBean>():mediaFiles;
    }

    public MediaFilesGridBean getMedia(int position){
        // Returns null for positions past the end, such as the add cell's position.
        return position< mediaFiles.size()?mediaFiles.get(position):null;
    }

    public List<String> getImageUrls(){
        List<String> urls = new ArrayList<>();
        if(mediaFiles !=null){
            for (MediaFilesGridBean file : mediaFiles){
                if(file.getFileType() == 1){
                    urls.add(file.getUrl());
                }
            }
        }
        return urls;
    }
    public List<String> getVideoUrls(){
        List<String> urls = new ArrayList<>();
        if(mediaFiles !=null){
            for (MediaFilesGridBean file :  mediaFiles){
                if(file.getFileType() == 2){
                    urls.add(file.getUrl());
                }
            }
        }
        return urls;
    }

    /**
     * Only type 1 counts here and only type 2 in getVideoCount; any other type is counted by
     * neither and left out of both URL lists.
     */
    public int getImageCount(){
        int count = 0;
        if(mediaFiles != null) {
            for (MediaFilesGridBean media : mediaFiles) {
                if (media.getFileType() == 1) {
                    count++;
                }
            }
        }
        return count;
    }
    public int getVideoCount(){
        int count = 0;
        if(mediaFiles != null) {
            for (MediaFilesGridBean media : mediaFiles) {
                if (media.getFileType() == 2) {
                    count++;
                }
            }
        }
        return count;
    }

    public interface ItemClickListener{
        void onItemClick(View itemView, int pos);
    }
    public interface DeleteListener{
        void onDelete(int pos);
    }

    /**
     * Looks up the image, play, add and delete views once per holder so binding only changes their
     * state.
     */
    static class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView playView;
        ImageView addView;
        ImageView deleteView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            playView = itemView.findViewById(R.id.iv_play_video);
            addView = itemView.findViewById(R.id.iv_add_file);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }

}
