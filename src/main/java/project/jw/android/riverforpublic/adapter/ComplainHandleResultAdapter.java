/*
 * Binds each processing result of a complaint into one row of a list, choosing the title and flag
 * icon by whether the row is first and showing the audio, photo, video and evaluation sections
 * only when their fields are non-empty. Photos go into a nested three-column grid. Tapping a photo
 * refills imageList and viewDataList with the tapped list and the on-screen bounds of the grid's
 * children, then opens the one ImageViewer built in the constructor. The divider lines depend on
 * itemCount, so the caller must set it through setResultCount before rows are bound.
 */
package project.jw.android.riverforpublic.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainHandleResultBean;
import project.jw.android.riverforpublic.customview.DividerView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.DensityUtil;

public class ComplainHandleResultAdapter extends BaseQuickAdapter {
    Activity activity;
    private ImageViewer imageViewer;
    /**
     * The same list object is handed to the viewer in the constructor and is cleared and refilled
     * on each photo tap instead of being replaced.
     */
    private ArrayList<Object> imageList;
    private ArrayList<ViewData> viewDataList;
    /**
     * Number of result rows, compared with the layout position to find the last row. It starts at
     * 0, and while it is 0 the check is against -1, which no row matches, so no row is treated as
     * last.
     */
    public int itemCount;
    public void setResultCount(int itemCount){
        this.itemCount=itemCount;
    }
    public ComplainHandleResultAdapter(Activity activity) {
        super(R.layout.recycler_item_handle_result);
        this.activity=activity;
        this.viewDataList=new ArrayList<>();
        this.imageList=new ArrayList<>();
        // The viewer is built once per adapter and places its index indicator at the bottom
        // centre; later taps change only its start index and bounds.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast means every item in the list must be a ProcessResListBean, or binding throws
        // ClassCastException.
        bindHandleResult(helper,(ComplainHandleResultBean.DataBean.ProcessResListBean) item);
    }

    protected void  bindHandleResult(final BaseViewHolder handler, final ComplainHandleResultBean.DataBean.ProcessResListBean data){
        final ImageView img_flag=handler.getView(R.id.img_handle_result);
        TextView tv_title=handler.getView(R.id.tv_handle_result_title);
        DividerView completeResultLine= (DividerView) handler.getView(R.id.view_line_complete_result_left);
        DividerView completeEvalLine= (DividerView) handler.getView(R.id.view_line_complete_eval_left);
        // Only position 0 is labelled as the first handling; every other position gets the
        // second-handling flag and titles. With three rows, rows 1 and 2 both read "二次处理情况".
        if(handler.getLayoutPosition() == 0){
            img_flag.setBackgroundResource(R.drawable.icon_complain_complete_flag);
             tv_title.setText("处理情况");
            handler.setText(R.id.tv_handle_eval_title,"上报人的评价");
        }else{
            img_flag.setBackgroundResource(R.drawable.icon_complain_complete_second_flag);
            tv_title.setText("二次处理情况");
            handler.setText(R.id.tv_handle_eval_title,"上报人二次评价");
        }
        // Taps on the audio background and the video container go to the child-click listener that
        // the caller registers on this adapter.
        handler.setText(R.id.tv_acceptor,data.getProcessorName())
                .setText(R.id.tv_handleTime,data.getFinishedTime())
                .setText(R.id.tv_handleDetail, data.getDetail())
                .addOnClickListener(R.id.iv_handle_audio_background)
                .addOnClickListener(R.id.rl_handle_video);
        //处理相关记录
        //语音
        View audioContainer=handler.getView(R.id.rl_handle_record);
        if(!TextUtils.isEmpty(data.getAudio())){
            audioContainer.setVisibility(View.VISIBLE);
            // The duration shows only when it is non-empty and not "0". For example, "12" becomes
            // 12″, while "0" or "" leaves the text blank.
            if(!TextUtils.isEmpty(data.getAudioSecond())&&!"0".equals(data.getAudioSecond())){
                handler.setText(R.id.tv_handle_audio_time,data.getAudioSecond()+"″");
            }else{
                handler.setText(R.id.tv_handle_audio_time,"");
            }
        }else{
            audioContainer.setVisibility(View.GONE);
            // The time is blanked here too because holders are reused, and a row without audio
            // must not keep an earlier row's duration.
            handler.setText(R.id.tv_handle_audio_time,"");
        }
        //图片
        ArrayList<String> photoList = new ArrayList<>();
        final List<String> pictureList = data.getPictureList();
        final RecyclerView recyclerView=handler.getView(R.id.recycler_handle_img);
        // A new three-column layout manager and image adapter are created on every bind, so the
        // nested grid always shows this row's pictures.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        ScaledImageAdapter mAdapter = new ScaledImageAdapter(mContext,pictureList, 80);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ScaledImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int pos, List<String> imgList) {
                // The shared list is refilled with the list of the tapped grid, so the viewer
                // pages through this row's photos only.
                imageList.clear();
                imageList.addAll(imgList);


                viewDataList.clear();

                // Child i of the grid is paired with image i, giving the viewer the on-screen
                // rectangle that each image opens from.
                for (int i = 0; i < imageList.size(); i++) {
                    int[] loc = new int[2];
                    View view= recyclerView.getChildAt(i);
                    // getLocationOnScreen writes the view's x into loc[0] and y into loc[1] in
                    // screen pixels.
                    view.getLocationOnScreen(loc);
                    ViewData viewData = new ViewData();
                    viewData.x = loc[0];
                    viewData.y = loc[1];
                    viewData.width = view.getMeasuredWidth();
                    viewData.height = view.getMeasuredHeight();
                    viewDataList.add(viewData);
                }
                // The viewer opens at the tapped index pos, using the bounds collected above.
                imageViewer.beginIndex(pos)
                        .viewData(viewDataList)
                        .show(mContext);
            }
        });
        //视频
        View videoContainer=handler.getView(R.id.rl_handle_video);
        ImageView imageView=handler.getView(R.id.img_handle_video);
        if(!TextUtils.isEmpty(data.getVideo())){
            // The video tile is a square one third of the screen width less 80dp. On a 1080 px
            // screen at density 3, that is (1080 - 240) / 3 = 280 px per side.
            ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int paddingRight = DensityUtil.dp2px(mContext, 80f);
            lp.width=(screenWidth-paddingRight)/3;
            lp.height=(screenWidth-paddingRight)/3;
            videoContainer.setLayoutParams(lp);
            videoContainer.setVisibility(View.VISIBLE);
            // Only the thumbnail from getVideoImg is loaded here; playback is left to the click
            // listener on rl_handle_video.
            com.bumptech.glide.Glide.with(mContext)
                    .load(data.getVideoImg())
                    .into(imageView);
        }else{
            videoContainer.setVisibility(View.GONE);
        }
        //评价
        View evaluateView=handler.getView(R.id.ll_evaluate);
        // The evaluation block appears only when an evaluation name exists, and the name fills the
        // rating text.
        if(!TextUtils.isEmpty(data.getEvalName())){
            evaluateView.setVisibility(View.VISIBLE);
            handler.setBackgroundRes(R.id.img_handle_eval,R.drawable.icon_complain_eval_flag);
            handler.setText(R.id.tv_evalTime,data.getEvalTime());
            handler.setText(R.id.tv_evaluate_rating,data.getEvalName());
            handler.setText(R.id.tv_evaluate,data.getEvalInfo());
        }else{
            evaluateView.setVisibility(View.GONE);
        }
        // On the last row, the result divider shows only when an evaluation follows it, and the
        // evaluation divider is hidden because nothing comes after it. Every other row shows both
        // lines so they connect to the next row.
        if(handler.getLayoutPosition() == itemCount -1){
            if(!TextUtils.isEmpty(data.getEvalName())){
                completeResultLine.setVisibility(View.VISIBLE);
            }else{
                completeResultLine.setVisibility(View.INVISIBLE);
            }
            completeEvalLine.setVisibility(View.INVISIBLE);
        }else{
            completeResultLine.setVisibility(View.VISIBLE);
            completeEvalLine.setVisibility(View.VISIBLE);
        }
    }



    private void updatePictures(List<String> pictureList, int posPicture) {

    }
}
