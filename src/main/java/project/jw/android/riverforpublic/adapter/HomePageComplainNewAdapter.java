/*
 * Shows complaint tasks with up to three thumbnails in a nested grid, a colour-coded status,
 * title, reach or lake name and a location. Tapping a thumbnail refills the shared imageList and
 * viewDataList with that row's image URLs and each thumbnail's on-screen bounds, then opens the
 * shared ImageViewer at the tapped index. onCreateViewHolder stores the Context that bindItem and
 * dpToPx use, so holders must be created before any row is bound. Clicks on the location area go
 * to the adapter's child click listener.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;

public class HomePageComplainNewAdapter extends BaseQuickAdapter<ComplainBean.RowsBean, BaseViewHolder>
        implements GridImageAdapter.OnItemClickListener {

    private Context context;
    /**
     * Shared by every row and refilled on each thumbnail tap; one entry per image, giving its
     * screen position and measured size.
     */
    private ArrayList<ViewData> viewDataList = new ArrayList<>();
    private ArrayList<Object> imageList = new ArrayList<>();
    /**
     * Built once with imageList as its data; each tap sets only the start index and bounds before
     * showing it.
     */
    private ImageViewer imageViewer = ImageViewer.newInstance()
            .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
            .imageData(imageList);
    /**
     * Display width minus 70dp; for example a 1080px screen at 480dpi gives 1080 - 210 = 870.
     */
    private int screenWidth;

    public HomePageComplainNewAdapter(@Nullable List<ComplainBean.RowsBean> data) {
        super(R.layout.recycler_homepage_complain_new_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        screenWidth = parent.getContext().getResources().getDisplayMetrics().widthPixels;
        // dpToPx reads context, so the assignment above must come first.
        screenWidth = screenWidth - dpToPx(70);
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplainBean.RowsBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ComplainBean.RowsBean bean) {
        String taskStatus = bean.getTaskStatus();
        String poi = bean.getPoi();
        String taskType = bean.getTaskType();
        String reachName = bean.getReachName();
        String imgUrl = bean.getIssueImageOne();

        final RecyclerView recyclerView = helper.getView(R.id.recycler_img);
        if (!TextUtils.isEmpty(imgUrl)) {
            recyclerView.setVisibility(View.VISIBLE);
            List<String> strings = new ArrayList<>();
            // Each comma-separated name gets the task-image prefix: "a.jpg,b.jpg" yields two URLs.
            String[] split = imgUrl.split(",");
            for (int i = 0; i < split.length; i++) {
                strings.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + split[i]);
            }
            // Show at most three images
            if (strings.size() > 3) {
                // Keeps a view of the first three URLs, so there are at most three grid columns.
                strings = strings.subList(0, 3);
            }
            int spanCount = strings.size();
            // An image field of just "," splits to no entries. Falling back to 3 keeps
            // GridLayoutManager from rejecting a span count of 0.
            if (spanCount == 0) {
                spanCount = 3;
            }
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false));
            RatioImageAdapter adapter = new RatioImageAdapter(context, strings, 38, spanCount);
            adapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView view, int pos, List<String> datas) {

                    imageList.clear();
                    imageList.addAll(datas);

                    viewDataList.clear();
                    for (int i = 0; i < imageList.size(); i++) {
                        int[] locationOfScreen = new int[2];
                        // Bounds come from the grid's i-th child, which relies on the child order
                        // matching the order of datas and on every thumbnail being laid out.
                        View itemView = recyclerView.getChildAt(i);
                        itemView.getLocationOnScreen(locationOfScreen);
                        ViewData viewData = new ViewData();
                        viewData.x = locationOfScreen[0];
                        viewData.y = locationOfScreen[1];
                        viewData.width = itemView.getMeasuredWidth();
                        viewData.height = itemView.getMeasuredHeight();
                        viewDataList.add(viewData);
                    }

                    imageViewer.beginIndex(pos)
                            .viewData(viewDataList)
                            .show(context);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        TextView statusView = helper.getView(R.id.tv_status);
        // A null status is shown as "null"; colours are only set for a non-empty status.
        statusView.setText("" + taskStatus);
        if (!TextUtils.isEmpty(taskStatus)) {
            // Pending shows red, in progress orange, handled blue, and any other status orange. An
            // empty status keeps the previous colour.
            switch (taskStatus) {
                case "待处理":
                    statusView.setTextColor(Color.parseColor("#e10101"));
                    break;
                case "处理中":
                    statusView.setTextColor(Color.parseColor("#ff9c00"));
                    break;
                case "已处理":
                    statusView.setTextColor(Color.parseColor("#009aff"));
                    break;
                default:
                    statusView.setTextColor(Color.parseColor("#ff9c00"));
                    break;
            }
        }

        helper.setText(R.id.tv_title, taskType)
                .addOnClickListener(R.id.ll_check_location);

        TextView reachNameView = helper.getView(R.id.tv_reachName);
        // Reset to visible first, because a recycled holder may have hidden it for an earlier row.
        reachNameView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(reachName)) {
            reachNameView.setText(reachName);
            // A reach name of "无" ("none") hides the view rather than showing it.
            if ("无".equals(reachName)) {
                reachNameView.setVisibility(View.GONE);
            }
        } else {
            // Without a reach name, the lake name is shown instead; if that is empty too, the view
            // is hidden.
            if (!TextUtils.isEmpty(bean.getLakeName())) {
                reachNameView.setText(bean.getLakeName());
            } else {
                reachNameView.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(poi)) {
            String issueAddress = bean.getIssueAddress();
            if (!TextUtils.isEmpty(issueAddress)) {
                // Drop everything up to and including the city part of the address
                issueAddress = issueAddress.substring(issueAddress.indexOf("市") + 1);
                helper.setText(R.id.tv_location, issueAddress);
            } else {
                helper.setText(R.id.tv_location, "");
            }
        } else {
            helper.setText(R.id.tv_location, "" + poi);
        }
    }


    /**
     * Part of GridImageAdapter.OnItemClickListener; thumbnail taps are handled by the
     * RatioImageAdapter listener set in bindItem.
     */
    @Override
    public void onItemClick(RecyclerView view, int pos, List<String> datas) {

    }

    /**
     * Integer arithmetic truncates: 70dp at 480dpi gives 70*480/160 = 210px.
     */
    private int dpToPx(int dp) {
        return dp * context.getResources().getDisplayMetrics().densityDpi
                / DisplayMetrics.DENSITY_DEFAULT;
    }
}
