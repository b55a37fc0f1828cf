/*
 * Shows the stages of one alarm's handling in a multi-type list: current-progress, detail,
 * accepted and processed rows, each with its own layout. The processed row splits its
 * comma-separated image paths and adds any video, then feeds them to a nested three-column media
 * grid. Tapping an image opens a full-screen viewer that the whole adapter shares. Tapping the
 * video opens a player dialog. The viewer and its two lists are created once in the constructor
 * and are cleared and refilled on each open.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AlarmProcessMultiBean;
import project.jw.android.riverforpublic.bean.MediaFilesBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.PlayVideoDialogFragment;
import project.jw.android.riverforpublic.util.ApiUrls;

public class AlarmProcessDetailAdapter extends BaseMultiItemQuickAdapter<AlarmProcessMultiBean, BaseViewHolder> {
    /**
     * Holds the image paths of the processed row bound most recently. The media grid's click
     * listener reads it both to check the tapped position and to fill the viewer.
     */
    List<String> processImages;
    /**
     * Set to the full video address only when a processed row being bound carries a video path.
     * Read by the video branch of the click listener.
     */
    private String videoUrl;
    private ArrayList<ViewData> viewDataList;
    /**
     * The same list instance is passed to the viewer in the constructor and is afterwards only
     * cleared and refilled, never reassigned.
     */
    private ArrayList<Object> imageDataList;
    private ImageViewer imageViewer;

    public AlarmProcessDetailAdapter(List data) {
        super(data);
        // The number each row returns as its item type selects one of these four layouts.
        addItemType(2, R.layout.recycler_item_alarm_process_detail);//详情界面
        addItemType(3, R.layout.recycler_item_alarm_process_accepted);//已受理
        addItemType(4, R.layout.recycler_item_alarm_process_processed);//已处理
        addItemType(1, R.layout.recycler_item_alarm_process_current_progress);//当前进度
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.CENTER | Gravity.BOTTOM)
                .imageData(imageDataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmProcessMultiBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, AlarmProcessMultiBean item) {
        // Switches on the holder's view type, which comes from the layout chosen for the item. Any
        // other type leaves the row unbound.
        switch (holder.getItemViewType()) {
            case 1:
                holder.setText(R.id.tv_current_progress, item.getAlarmStateName());
                break;
            case 2:
                bindDetailItem(holder, item);
                break;
            case 3:
                bindAcceptedItem(holder, item);
                break;
            case 4:
                bindProcessedItem(holder, item);
                break;
        }
    }

    private void bindDetailItem(BaseViewHolder holder, AlarmProcessMultiBean item) {
        // The navigation icon is registered as a child click so the host receives the tap along
        // with the row position.
        holder.addOnClickListener(R.id.iv_alarm_navigation);
        holder.setText(R.id.tv_alarm_time, item.getAlarmTime())
              .setText(R.id.tv_alarm_reachName, item.getWaterName())
              .setText(R.id.tv_alarm_address, item.getAlarmAddress())
              .setText(R.id.tv_alarm_theme, item.getAlarmTypeName())
              .setText(R.id.tv_alarm_content, item.getAlarmContent());
    }

    private void bindAcceptedItem(BaseViewHolder holder, AlarmProcessMultiBean item) {
        holder.setText(R.id.tv_receiver, item.getReceiverName())
              .setText(R.id.tv_receive_time, item.getReceiveTime())
              .setText(R.id.tv_status, item.getAlarmStateName());
    }

    private void bindProcessedItem(BaseViewHolder holder, AlarmProcessMultiBean item) {
        holder.setText(R.id.tv_status, item.getAlarmStateName())
              .setText(R.id.tv_receive_time, item.getReceiveTime())
              .setText(R.id.tv_handle_time, item.getProcessTime())
              .setText(R.id.tv_handler, item.getProcessorName())
              .setText(R.id.tv_phone, item.getProcessorTel())
              .setText(R.id.tv_process_description, item.getProcessDescribe());
        RelativeLayout rlRecord = holder.getView(R.id.rl_record);
        // Visibility is set both ways because holders are recycled. The record icon's click is
        // registered only when an audio path exists.
        if (TextUtils.isEmpty(item.getProcessAudio())) {
            rlRecord.setVisibility(View.GONE);
        } else {
            rlRecord.setVisibility(View.VISIBLE);
            holder.addOnClickListener(R.id.iv_alarm_record);
        }
        // A new list is built on every bind. For example, "a.jpg,b.jpg" splits into two entries.
        // String.split drops trailing empty strings, so "a.jpg," yields one entry, but "a,,b"
        // yields three, with an empty middle one.
        processImages = new ArrayList<String>();
        String pImages = item.getProcessImage();
        if (!TextUtils.isEmpty(pImages)) {
            String[] imagesArray = pImages.split(",");
            for (int i = 0; i < imagesArray.length; i++) {
                String imageUrl = imagesArray[i];
                processImages.add(imageUrl);
            }
        }
        List<MediaFilesBean> mediaFiles = new ArrayList<>();
        if (processImages.size() > 0) {
            for (int i = 0; i < processImages.size(); i++) {
                // Images go in first, as type 1 and in split order. Grid positions 0 to n-1
                // therefore match the indexes of processImages, and the click handler relies on
                // that.
                mediaFiles.add(new MediaFilesBean(1, processImages.get(i)));
            }
        }
        String pVideo = item.getProcessVideo();
        if (!TextUtils.isEmpty(pVideo)) {
            // The video path is prefixed with the server base URL and added last as type 2, so it
            // always sits after every image in the grid.
            videoUrl = ApiUrls.zhihuiServerAltUrl + pVideo;
            mediaFiles.add(new MediaFilesBean(2, videoUrl));
        }
        RecyclerView rvMediaFiles = holder.getView(R.id.rv_media_files);
        // A fresh layout manager and adapter are created on each bind, laying the media out in
        // three vertical columns.
        rvMediaFiles.setLayoutManager(new GridLayoutManager(mContext, 3, OrientationHelper.VERTICAL, false));
        MediaFilesAdapter mediaFilesAdapter = new MediaFilesAdapter();
        rvMediaFiles.setAdapter(mediaFilesAdapter);
        mediaFilesAdapter.addData(mediaFiles);
        mediaFilesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MediaFilesBean mediaFilesBean = (MediaFilesBean) adapter.getItem(position);
                switch (mediaFilesBean.getFileType()) {
                    case 1://image
                        // The bound check works because images come before the video. For example,
                        // with two images and a video, taps at positions 0 and 1 open the viewer
                        // at that index, and position 2 takes the video branch.
                        if (mContext != null && position < processImages.size())
                            showImageViewer(view, processImages, position);
                        break;
                    case 2://video
                        if (mContext != null && !TextUtils.isEmpty(videoUrl))
                            playVideo(videoUrl);
                        break;
                }
            }
        });
    }

    /**
     * Copies the image list into the viewer's list, then builds one ViewData per image. Every
     * entry takes the tapped view's on-screen position and measured size. The viewer then opens at
     * the tapped index, using the adapter's mContext from the base class.
     */
    private void showImageViewer(View m, List<String> imageList, int position) {
        imageDataList.clear();
        imageDataList.addAll(imageList);

        viewDataList.clear();
        for (int i = 0; i < imageDataList.size(); i++) {
            // getLocationOnScreen writes the x coordinate into location[0] and the y coordinate
            // into location[1].
            int[] location = new int[2];
            m.getLocationOnScreen(location);
            ViewData vd = new ViewData();
            vd.x = location[0];
            vd.y = location[1];
            vd.width = m.getMeasuredWidth();
            vd.height = m.getMeasuredHeight();
            viewDataList.add(vd);
        }
        imageViewer.beginIndex(position).viewData(viewDataList).show(mContext);
    }

    /**
     * The context is cast to AppCompatActivity to reach the support fragment manager. Any
     * exception, including a failed cast, is logged, and a short failure toast is shown when a
     * context exists.
     */
    public void playVideo(String videoUrl) {
        try {
            AppCompatActivity mComp = (AppCompatActivity) mContext;
            PlayVideoDialogFragment videoDialogFragment = PlayVideoDialogFragment.newInstance(videoUrl);
            videoDialogFragment.show(mComp.getSupportFragmentManager(), "playVideoDialog");
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.getMessage(), new Object[0]);
            if (mContext != null) Toast.makeText(mContext, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }
}
