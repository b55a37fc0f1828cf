/*
 * Binds each lake issue row. All seven text fields are blanked first, and the lake name goes into
 * the reach-name field. Up to three thumbnails from the issue's comma-separated image string are
 * shown in a nested three-column grid driven by PictureAdapter. Tapping a thumbnail calls
 * showImageViewer. It refills the adapter-wide imageUrls and viewDataList with that row's URLs and
 * the thumbnails' screen rectangles, then opens the single shared imageViewer at the tapped index.
 * Because both lists are shared by all rows, they hold only the most recently tapped row's data.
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
import project.jw.android.riverforpublic.bean.QuestionListBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 湖泊问题列表的适配器
 */
public class LakeQuestionAdapter extends BaseQuickAdapter<QuestionListBean.RowsBean, BaseViewHolder> {
    private Context context;
    /**
     * Screen position and size of each thumbnail in the last tapped row, one entry per URL,
     * rebuilt on every tap.
     */
    private ArrayList<ViewData> viewDataList;
    /**
     * The same list object passed to imageData in the constructor, so it is cleared and refilled
     * in place rather than replaced.
     */
    private ArrayList<Object> imageUrls;
    private ImageViewer imageViewer;

    public LakeQuestionAdapter(Context context) {
        super(R.layout.recycler_item_lake_question);
        this.context = context;
        viewDataList = new ArrayList<>();
        imageUrls = new ArrayList<>();
        // One viewer per adapter, with its index indicator at the bottom centre, reused for every
        // tap in every row.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageUrls);
    }

    /**
     * 填充数据
     */
    protected void bindItem(BaseViewHolder helper, QuestionListBean.RowsBean item) {
        // Every field is cleared first; fields with an empty value are then skipped and stay blank.
        helper.setText(R.id.recycler_item_question_code, "");
        helper.setText(R.id.recycler_item_question_taskStatus, "");
        helper.setText(R.id.recycler_item_question_location, "");
        helper.setText(R.id.recycler_item_question_reachName, "");
        helper.setText(R.id.recycler_item_question_issueType, "");
        helper.setText(R.id.recycler_item_question_time, "");
        helper.setText(R.id.recycler_item_question_taskType, "");
        if (!TextUtils.isEmpty(item.getCode())){
            helper.setText(R.id.recycler_item_question_code, item.getCode());
        }
        if (!TextUtils.isEmpty(item.getTaskStatus())){
            helper.setText(R.id.recycler_item_question_taskStatus, item.getTaskStatus());
        }
        if (!TextUtils.isEmpty(item.getIssueAddress())){
            helper.setText(R.id.recycler_item_question_location, item.getIssueAddress());
        }
        if (!TextUtils.isEmpty(item.getLakeName())){
            helper.setText(R.id.recycler_item_question_reachName, item.getLakeName());
        }
        if (!TextUtils.isEmpty(item.getIssueType())){
            helper.setText(R.id.recycler_item_question_issueType, item.getIssueType());
        }
        if (!TextUtils.isEmpty(item.getIssueTime())){
            helper.setText(R.id.recycler_item_question_time, item.getIssueTime());
        }
        if (!TextUtils.isEmpty(item.getTaskType())){
            helper.setText(R.id.recycler_item_question_taskType, item.getTaskType());
        }
        final RecyclerView recyclerView = helper.getView(R.id.recycler_item_question_recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        // The layout manager is set again on each bind. Its three columns match the cap of three
        // images, so all thumbnails fit on one grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        String imageStr = item.getIssueImageOne();
        if (!TextUtils.isEmpty(imageStr)){
            recyclerView.setVisibility(View.VISIBLE);
            final ArrayList<String> imageUrlList = new ArrayList<>();
            // Example: "a.jpg,b.jpg,c.jpg,d.jpg" splits into four parts. The loop adds base +
            // "upload/images/task/a.jpg" and the same for b and c, then breaks after index 2, so d
            // is dropped.
            String[] strArray = imageStr.split(",");
            // 最多显示三张图片
            for (int i=0; i<strArray.length; i++){
                imageUrlList.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + strArray[i]);
                if (i==2){
                    break;
                }
            }
            // A fresh PictureAdapter is created per bind, so a recycled row's grid never shows the
            // previous item's pictures.
            PictureAdapter pictureAdapter = new PictureAdapter(context);
            recyclerView.setAdapter(pictureAdapter);
            pictureAdapter.addData(imageUrlList);
            // The listener captures this row's grid and URL list. i is the tapped thumbnail's
            // index in that list, which becomes the viewer's start index.
            pictureAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    showImageViewer(recyclerView, i, imageUrlList);
                }
            });
        }else {
            // GONE is set explicitly so a recycled row that had images hides its grid when the new
            // item has none.
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击图片查看大图的方法
     */
    private void showImageViewer(RecyclerView recyclerView, int pos, ArrayList<String> picUrl){
        // Clearing first keeps a previous row's URLs from being appended to this row's.
        imageUrls.clear();
        imageUrls.addAll(picUrl);
        viewDataList.clear();
        // Each URL index is paired with the grid child at the same index. getLocationOnScreen
        // writes x and y into the two-element array, and the measured size gives width and height.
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
        // Opens at the tapped position with the freshly measured rectangles.
        imageViewer.beginIndex(pos)
                .viewData(viewDataList)
                .show(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionListBean.RowsBean item) {
        // The base adapter calls convert once per visible row, and all binding lives in bindItem.
        bindItem(helper, item);
    }
}
