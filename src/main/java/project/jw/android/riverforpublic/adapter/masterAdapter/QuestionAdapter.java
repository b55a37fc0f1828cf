/*
 * Binds complaint issue rows. Each text field is set in both branches, so an empty value becomes
 * blank. The name label and name field switch between lake and river depending on the reach type.
 * Up to three thumbnails from the comma-separated image string go into a nested three-column grid
 * driven by PictureAdapter. Tapping one calls showImageViewer, which refills the adapter-wide
 * imageUrls and viewDataList from that row and opens the shared imageViewer at the tapped index.
 * Those lists therefore reflect only the most recently tapped row.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 问题列表的适配器
 */
public class QuestionAdapter extends BaseQuickAdapter<ComplainBean.RowsBean, BaseViewHolder> {
    private Context context;
    /**
     * Screen rectangles of the last tapped row's thumbnails, one per URL, rebuilt on each tap.
     */
    private ArrayList<ViewData> viewDataList;
    /**
     * The same list object given to imageData in the constructor, so it is refilled in place
     * rather than reassigned.
     */
    private ArrayList<Object> imageUrls;
    private ImageViewer imageViewer;

    public QuestionAdapter(Context context) {
        super(R.layout.recycler_item_question);
        this.context = context;
        viewDataList = new ArrayList<>();
        imageUrls = new ArrayList<>();
        // One viewer for the whole adapter, with its index indicator at the bottom centre, reused
        // by every row.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageUrls);
    }

    /**
     * 填充数据
     */
    protected void bindItem(BaseViewHolder helper, ComplainBean.RowsBean item) {
        // Every field uses an if/else that writes either the value or "", so a recycled row never
        // shows the previous item's text.
        if (!TextUtils.isEmpty(item.getCode())){
            helper.setText(R.id.recycler_item_question_code, item.getCode());
        }else {
            helper.setText(R.id.recycler_item_question_code, "");
        }
        if (!TextUtils.isEmpty(item.getTaskStatus())){
            helper.setText(R.id.recycler_item_question_taskStatus, item.getTaskStatus());
        }else {
            helper.setText(R.id.recycler_item_question_taskStatus, "");
        }
        if (!TextUtils.isEmpty(item.getIssueAddress())){
            helper.setText(R.id.recycler_item_question_location, item.getIssueAddress());
        }else {
            helper.setText(R.id.recycler_item_question_location, "");
        }
        // Only an exact "湖泊" reach type takes the lake branch. Null or any other value is treated
        // as a river reach.
        if ("湖泊".equals(item.getReachType())) {
            // The label is set in both branches so a recycled row does not keep the other type's
            // label. The name itself is cleared when empty.
            helper.setText(R.id.tv_name, "湖泊名称:");
            if (!TextUtils.isEmpty(item.getLakeName())){
                helper.setText(R.id.recycler_item_question_reachName, item.getLakeName());
            }else {
                helper.setText(R.id.recycler_item_question_reachName, "");
            }
        }else {
            helper.setText(R.id.tv_name, "河段名称:");
            if (!TextUtils.isEmpty(item.getReachName())){
                helper.setText(R.id.recycler_item_question_reachName, item.getReachName());
            }else {
                helper.setText(R.id.recycler_item_question_reachName, "");
            }
        }
        if (!TextUtils.isEmpty(item.getIssueType())){
            helper.setText(R.id.recycler_item_question_issueType, item.getIssueType());
        }else {
            helper.setText(R.id.recycler_item_question_issueType, "");
        }
        if (!TextUtils.isEmpty(item.getIssueTime())){
            helper.setText(R.id.recycler_item_question_time, item.getIssueTime());
        }else {
            helper.setText(R.id.recycler_item_question_time, "");
        }
        if (!TextUtils.isEmpty(item.getTaskType())){
            helper.setText(R.id.recycler_item_question_taskType, item.getTaskType());
        }else {
            helper.setText(R.id.recycler_item_question_taskType, "");
        }
        final RecyclerView recyclerView = helper.getView(R.id.recycler_item_question_recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        // Set on every bind. Three columns match the three-image cap, so the thumbnails occupy a
        // single grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        String imageStr = item.getIssueImageOne();
        if (!TextUtils.isEmpty(imageStr)){
            recyclerView.setVisibility(View.VISIBLE);
            final ArrayList<String> imageUrlList = new ArrayList<>();
            // Example: "a.jpg,b.jpg,c.jpg,d.jpg" yields URLs for a, b and c under base +
            // "upload/images/task/", and the loop breaks after index 2, so d is dropped.
            String[] strArray = imageStr.split(",");
            // 最多显示三张图片
            for (int i=0; i<strArray.length; i++){
                imageUrlList.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + strArray[i]);
                if (i==2){
                    break;
                }
            }
            // A new PictureAdapter per bind keeps a recycled row's grid from showing the previous
            // item's pictures.
            PictureAdapter pictureAdapter = new PictureAdapter(context);
            recyclerView.setAdapter(pictureAdapter);
            pictureAdapter.addData(imageUrlList);
            // The listener captures this row's grid and URL list. i is the tapped thumbnail's
            // index and becomes the viewer's start position.
            pictureAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    showImageViewer(recyclerView, i, imageUrlList);
                }
            });
        }else {
            // Hidden explicitly so a recycled row that had images collapses its grid for an item
            // without any.
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击图片查看大图的方法
     */
    private void showImageViewer(RecyclerView recyclerView, int pos, ArrayList<String> picUrl){
        // Cleared before refilling so URLs from an earlier tap are not kept alongside this row's.
        imageUrls.clear();
        imageUrls.addAll(picUrl);
        viewDataList.clear();
        // Each URL index is matched to the grid child at the same index. Its on-screen x and y
        // come from getLocationOnScreen, and its size from the measured width and height.
        for (int i=0; i<imageUrls.size(); i++){
            int[] locateInScreen = new int[2];
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(locateInScreen);
            ViewData viewData = new ViewData();
            viewData.x = locateInScreen[0];
            viewData.y = locateInScreen[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // Opens at the tapped thumbnail using the rectangles just measured.
        imageViewer.beginIndex(pos)
                .viewData(viewDataList)
                .show(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplainBean.RowsBean item) {
        // Called by the base adapter for each visible row. All binding is done in bindItem.
        bindItem(helper, item);
    }
}
