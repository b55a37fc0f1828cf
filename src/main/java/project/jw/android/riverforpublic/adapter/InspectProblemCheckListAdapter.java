/*
 * Binds rows of the problem-review list and shows each row's photos as a horizontal strip of at
 * most three thumbnails that open a full-screen viewer. Before the library creates a holder,
 * onCreateViewHolder stores the parent's context and computes itemWidth, the screen width minus 70
 * dp. fillProblemCheckItem relies on both when it builds the thumbnail adapter, so binding needs a
 * holder to have been created first. One ImageViewer, together with its imageUrls and
 * viewDataList, is shared by every row. A thumbnail click refills both lists and opens the viewer
 * at the tapped position.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectProblemCheckListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 问题审查列表的adapter
 */

public class InspectProblemCheckListAdapter extends BaseQuickAdapter<InspectProblemCheckListBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * Screen position and measured size of each thumbnail, rebuilt on every click and passed to
     * the viewer through viewData.
     */
    private ArrayList<ViewData> viewDataList;
    /**
     * This list is handed to mImageViewer once in the constructor. After that it is only cleared
     * and refilled in place, never reassigned.
     */
    private ArrayList<Object> imageUrls;
    private ImageViewer mImageViewer;
    private Context context;
    /**
     * Pixel width available to thumbnails, set in onCreateViewHolder. It stays 0 until the first
     * holder has been created.
     */
    private int itemWidth;


    public InspectProblemCheckListAdapter() {
        super(R.layout.recycler_item_inspect_problem_check);
        this.viewDataList = new ArrayList<>();
        this.imageUrls = new ArrayList<>();
        //指示器位置：底部居中
        this.mImageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageUrls);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be stored before dpToPx runs two lines below, because dpToPx reads it.
        context = parent.getContext();
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
        // At 480 dpi, 70 dp is 480*70/160 = 210 px, so a 1080 px wide screen gives an itemWidth of
        // 870.
        itemWidth = itemWidth - dpToPx(70);//图片可用宽度：屏幕宽度减去70dp
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectProblemCheckListBean.DataBean.ListBean item) {
        fillProblemCheckItem(helper,item);
    }

    protected void fillProblemCheckItem(BaseViewHolder helper,InspectProblemCheckListBean.DataBean.ListBean item){

        // Both issue-type views are hidden with INVISIBLE on every bind, so they keep their layout
        // space. Nothing in this adapter shows them again.
        helper.getView(R.id.iv_issueType).setVisibility(View.INVISIBLE);
        helper.getView(R.id.tv_allComplain_issueType).setVisibility(View.INVISIBLE);
        //任务状态
        String taskStatus = item.getAuditStatus();
        //任务类型
        String taskType = item.getTaskType();
        //上报时间
        String time = item.getIssueTime();
        //问题描述
        String content = item.getIssueDetail();
        //位置
        String location = item.getIssueAddress();
        //不包含省
        location = location.substring(location.indexOf("市") + 1);
        CircleImageView imgRiver = (CircleImageView) helper.getView(R.id.img_river);

        //图片url
        String imgUrls = item.getIssueImage();
        final RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler_img);
        // A new horizontal LinearLayoutManager is set on each bind, replacing the one left from
        // the row's previous item.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        if (!TextUtils.isEmpty(imgUrls)) {
            recyclerView.setVisibility(View.VISIBLE);
            final List<String> data = new ArrayList<>();
            // Each comma-separated file name becomes a URL under upload/images/task/. For example,
            // "a.jpg,b.jpg" gives two URLs ending in task/a.jpg and task/b.jpg.
            String[] split = imgUrls.split(",");
            for (int i = 0; i < split.length; i++) {
                String path = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + split[i];
                data.add(path);
            }
            //只显示最多三张图
            final List<String> list;
            // subList returns a view of data, not a copy. Five names give a list backed by the
            // first three.
            if (data.size() > 3) {
                list = data.subList(0, 3);
            } else {
                list = data;
            }
            GridImageAdapter adapter = new GridImageAdapter(context, list, itemWidth);
            adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView clickedRecyclerView, int position, List<String> data) {
                    //清空之前的数据
                    imageUrls.clear();
                    // The viewer reads imageUrls, so the list is refilled with the clicked strip's
                    // URLs before the positions are collected and the viewer is opened.
                    imageUrls.addAll(data);
                    viewDataList.clear();
                    //要有imageUrls实现后再获得坐标
                    for (int i = 0; i < imageUrls.size(); i++) {
                        //在屏幕上的位置
                        int location[] = new int[2];
                        // This uses the strip captured at bind time: child i supplies the
                        // on-screen x/y and measured size for image i.
                        View view = recyclerView.getChildAt(i);
                        view.getLocationOnScreen(location);
                        ViewData viewData = new ViewData();
                        viewData.x = location[0];
                        viewData.y = location[1];
                        viewData.width = view.getMeasuredWidth();
                        viewData.height = view.getMeasuredHeight();
                        viewDataList.add(viewData);
                    }
                    // position selects the image the viewer opens on. show uses the context stored
                    // in onCreateViewHolder.
                    mImageViewer.beginIndex(position).viewData(viewDataList).show(context);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        CustomTextView customTextView = helper.getView(R.id.tv_allComplain_taskStatus);
        // A null status is written as empty text. The switch below uses the same substitution, so
        // null falls into the red default.
        customTextView.setText(taskStatus == null ? "" : taskStatus);
        // Same colour mapping as the check-list badge; unlisted or missing statuses fall to red.
        switch (taskStatus == null ? "" : taskStatus) {
            case "待审核":
                customTextView.setSolidColor(Color.parseColor("#F84C4C"));//红色
                break;
            case "待复审":
                customTextView.setSolidColor(Color.parseColor("#FF8C4E"));//橙色
                break;
            case "已审核":
                customTextView.setSolidColor(Color.parseColor("#46B2FF"));//蓝色
                break;
            case "已复审":
                customTextView.setSolidColor(Color.parseColor("#23D5A9"));//绿色
                break;
            default:
                customTextView.setSolidColor(Color.parseColor("#F84C4C"));//红色
                break;
        }
        helper.setText(R.id.tv_allComplain_taskType, taskType + "")
                .setText(R.id.tv_time, time);
        TextView tv = helper.getView(R.id.tv_issueDetail);
        // The detail is shown trimmed. If it is blank after trimming it is hidden with GONE, so
        // whitespace-only text takes no space.
        if (!TextUtils.isEmpty(content.trim())) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(content.trim());
        }else {
            tv.setVisibility(View.GONE);
        }
        TextView tvReachName = helper.getView(R.id.tv_allComplain_reachName);
         //如果水系名称为空，不显示
        String waterName = item.getWaterName();
        // The value "无" is treated like an empty name, and the reach-name view is removed from the
        // layout.
        if(TextUtils.isEmpty(waterName) || "无".equals(waterName)){
            tvReachName.setVisibility(View.GONE);
        }else {
            tvReachName.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_allComplain_reachName,waterName);
        }


        // The location is the text after the first "市": "浙江省杭州市萧山区" becomes "萧山区". With no "市",
        // indexOf gives -1, +1 makes it 0, and the whole address is kept.
        helper.setText(R.id.tv_allComplain_location,location + "");

    }

    private int dpToPx(int dp) {
        // Integer arithmetic truncates, e.g. 70 dp at 420 dpi is 29400/160 = 183 px, not 183.75.
        return context.getResources().getDisplayMetrics().densityDpi * dp / 160;
    }
}
