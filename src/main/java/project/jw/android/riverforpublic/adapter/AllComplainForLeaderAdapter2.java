/*
 * Binds ComplainBean2.DataBean.ListBean items into the recycler_item_allcomplain row layout, with
 * each row's text, colours and image strip drawn from its bean. onCreateViewHolder stores the
 * Context and a thumbnail width, which convert uses to build a GridImageAdapter for up to three
 * task images per row. A thumbnail tap fills the shared URL and view-geometry lists and opens the
 * one ImageViewer at the tapped index, and a row tap passes the bean to the ComplainClickListener
 * if one is set. Each visibility branch is explicit because holders are reused across rows.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainBean2;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;

public class AllComplainForLeaderAdapter2 extends BaseQuickAdapter<ComplainBean2.DataBean.ListBean, BaseViewHolder> implements GridImageAdapter.OnItemClickListener {

    private final String tag = "AllComplainAdapter";

    private Context context;
    private ComplainClickListener clickListener;

    private int imageWidth;

    /**
     * Rebuilt on each thumbnail tap for whichever row was tapped; imageDataList is the object
     * given to imageData below, so it is cleared and refilled, never replaced.
     */
    private ArrayList<ViewData> viewDataList = new ArrayList<>();
    private ArrayList<Object> imageDataList = new ArrayList<>();
    private ImageViewer imageViewer = ImageViewer.newInstance(). //各种属性请使用支持的不同方法。
            indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageDataList);

    /**
     * Accepts a null list; every row inflates recycler_item_allcomplain.
     */
    public AllComplainForLeaderAdapter2(@Nullable List data) {
        super(R.layout.recycler_item_allcomplain, data);
    }

    /**
     * Called from a row's itemView click with that row's bean.
     */
    public interface ComplainClickListener {
        void onComplainClick(ComplainBean2.DataBean.ListBean bean);
    }

    public void setClickListener(ComplainClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Stores the Context later read by convert and dpToPx, so binding depends on this running
     * first. The thumbnail width is the screen width minus 70dp; e.g. 720 px at 320 dpi: 70dp is
     * 140 px, leaving 580 px.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        imageWidth = context.getResources().getDisplayMetrics().widthPixels;
        int dp = 20 * 2 + 10 * 2 + 10;//控制内外边距和与Image的间距
        imageWidth -= dpToPx(dp);
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ComplainBean2.DataBean.ListBean item) {
        final ComplainBean2.DataBean.ListBean bean = item;
        // Both issue-type views stay INVISIBLE, so they hold their layout space without showing.
        helper.getView(R.id.iv_issueType).setVisibility(View.INVISIBLE);
        helper.getView(R.id.tv_allComplain_issueType).setVisibility(View.INVISIBLE);
        String taskStatus = bean.getTaskStatus(); //任务状态
        String poi = bean.getPoi();
        String issueType = bean.getIssueType(); //事发类型
        String taskType = bean.getTaskType(); //任务类型
        String reachName = bean.getReachName(); //河流或湖泊名
        String issuseTime = bean.getIssueTime(); //事发时间
        String issuseDetail = bean.getIssueDetail(); //问题描述
        String portrait = bean.getPortrait(); //头像

        String issuseAddress = bean.getIssueAddress();
        // Drops everything up to and including the first "市"; e.g. "A市B区" gives "B区". Without "市",
        // cutIndex is -1 and the whole address is kept.
        int cutIndex = issuseAddress.indexOf("市");
        String address = issuseAddress.substring(cutIndex + 1); //举报地址市级以下


        CircleImageView imageView = helper.getView(R.id.img_river);
        String fullImgUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/employee/" + portrait;
        // No disk or memory caching, so every bind reloads the portrait; the same default head
        // image covers loading and errors.
        RequestOptions imageOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.icon_default_user_head).error(R.drawable.icon_default_user_head).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        Glide.with(context).load(fullImgUrl).apply(imageOptions).into(imageView);

        String imageOneStr = bean.getIssueImageOne();
        final RecyclerView recyclerImg = helper.getView(R.id.recycler_img);
        // Each bind installs a fresh horizontal layout manager.
        recyclerImg.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        if (!TextUtils.isEmpty(imageOneStr)) {
            recyclerImg.setVisibility(View.VISIBLE);
            List<String> imageDatas = new ArrayList<>();
            // Each comma-separated name becomes a task-image URL; e.g. five names give five URLs,
            // cut to the first three for the strip. subList returns a view backed by imageDatas.
            String[] imgNames = imageOneStr.split(","); //服务器端是用","做为分隔符
            for (int i = 0; i < imgNames.length; i++) {
                String fullImgPath = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + imgNames[i];
                imageDatas.add(fullImgPath);
            }
            final List<String> finalList;
            if (imageDatas.size() > 3) { //只显示前3个图
                finalList = imageDatas.subList(0, 3);
            } else {
                finalList = imageDatas;
            }
            GridImageAdapter adapter = new GridImageAdapter(context, finalList, imageWidth);
            // Registered per row; the class-level onItemClick is never the one called from these
            // strips.
            adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> urls) {
                    // For each URL index i it reads child view i of this row's strip, saving
                    // screen x and y and measured width and height, so the geometry list lines up
                    // with the URL list before the viewer opens at the tapped position.
                    imageDataList.clear();
                    imageDataList.addAll(urls);
                    viewDataList.clear();
                    for (int i = 0; i < imageDataList.size(); i++) {
                        int[] loc = new int[2];
                        final View child = recyclerImg.getChildAt(i);
                        child.getLocationOnScreen(loc);
                        ViewData viewData = new ViewData();
                        viewData.x = loc[0];
                        viewData.y = loc[1]; //item里框内距离屏幕顶部的y坐标
                        viewData.width = child.getMeasuredWidth(); //图片宽
                        viewData.height = child.getMeasuredHeight(); //图片高
                        viewDataList.add(viewData);
                    }
                    imageViewer.beginIndex(position)
                            .viewData(viewDataList)
                            .show(context);
                }
            });
            recyclerImg.setAdapter(adapter);
        } else {
            recyclerImg.setVisibility(View.GONE);
        }

        TextView tv_taskStatus = helper.getView(R.id.tv_allComplain_taskStatus);
        // A null status shows as empty text here rather than "null".
        tv_taskStatus.setText(taskStatus == null ? "" : taskStatus);
        // Any status not listed, or none, shows in the "待处理" red.
        switch (taskStatus == null ? "" : taskStatus) {
            case "待处理":
                tv_taskStatus.setTextColor(Color.parseColor("#f62222"));
                break;
            case "处理中":
                tv_taskStatus.setTextColor(Color.parseColor("#e18a01"));
                break;
            case "已处理":
            case "已再次处理":
                tv_taskStatus.setTextColor(Color.parseColor("#019AFF"));
                break;
            default:
                tv_taskStatus.setTextColor(Color.parseColor("#f62222"));
                break;
        }
        //督办状态
        TextView tv_superviseStatus = helper.getView(R.id.tv_allComplain_supervisionStatus);
        tv_superviseStatus.setText(bean.getSuperviseStatus());
        // Visible only for "已督办" and "处理中" (shared colours) or "已反馈" (its own colours); "未督办" and
        // anything else hide the label, and the default branch also resets colours for the reused
        // view.
        switch (bean.getSuperviseStatus()) {
            case "未督办":
                tv_superviseStatus.setVisibility(View.GONE);
                break;
            case "已督办":
            case "处理中":
                tv_superviseStatus.setTextColor(Color.parseColor("#e18a01"));
                tv_superviseStatus.setBackgroundColor(Color.parseColor("#faf3d9"));
                tv_superviseStatus.setVisibility(View.VISIBLE);
                break;
            case "已反馈":
                tv_superviseStatus.setTextColor(Color.parseColor("#0567b4"));
                tv_superviseStatus.setBackgroundColor(Color.parseColor("#e0f1f9"));
                tv_superviseStatus.setVisibility(View.VISIBLE);
                break;
            default:
                tv_superviseStatus.setVisibility(View.GONE);
                tv_superviseStatus.setTextColor(Color.parseColor("#e18a01"));
                tv_superviseStatus.setBackgroundColor(Color.parseColor("#faf3d9"));
                break;
        }

        // Taps on the location and time views go to the BaseQuickAdapter item-child click
        // listener, separate from the row listener.
        helper.setText(R.id.tv_allComplain_taskType, "" + taskType)
                .setText(R.id.tv_allComplain_issueType, issueType) //暂时没用此id, 底部的用的就是taskType
                .setText(R.id.tv_time, issuseTime)
                .setText(R.id.tv_institution,
                        TextUtils.isEmpty(bean.getLocation()) ? "" : bean.getLocation())
                        .addOnClickListener(R.id.tv_allComplain_location)
                .addOnClickListener(R.id.tv_time)
        ;
        TextView tv_issueDetail = helper.getView(R.id.tv_issueDetail);
        // The trim runs before the empty check, so whitespace-only text hides the detail view.
        if (!TextUtils.isEmpty(issuseDetail.trim())) {
            tv_issueDetail.setText(issuseDetail.trim());
            tv_issueDetail.setVisibility(View.VISIBLE);
        } else {
            tv_issueDetail.setVisibility(View.GONE);
        }
        //问题类型将以河道名称替换
        String waterName;
        // Uses the reach name if non-empty, else the lake name; empty or "无" hides the label.
        if (!TextUtils.isEmpty(bean.getReachName())) {
            waterName = bean.getReachName();
        } else {
            waterName = bean.getLakeName();
        }
        TextView tv_reachName = helper.getView(R.id.tv_allComplain_reachName);
        if (!TextUtils.isEmpty(waterName) && !"无".equals(waterName)) {
            tv_reachName.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_allComplain_reachName, waterName);
        } else {
            tv_reachName.setVisibility(View.GONE);
        }
        //  issuseAddress 對應 "事發地點"  poi 對應 "定位地點"
        if (TextUtils.isEmpty(poi)) {
            if (!TextUtils.isEmpty(address)) {
                helper.setText(R.id.tv_allComplain_location, "" + address);
            } else { //默认显示区名
                helper.setText(R.id.tv_allComplain_location, "萧山区");
            }
        } else {
            helper.setText(R.id.tv_allComplain_location, "" + poi);
        }
        // Set on every bind so the click carries the current row's bean, not the one from an
        // earlier binding of this holder.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onComplainClick(bean);
                }
            }
        });

    }

    /**
     * Interface method with no behaviour; thumbnail taps use the listener built in convert.
     */
    @Override
    public void onItemClick(RecyclerView parent, int pos, List<String> imageSrcUrl) {
        //do nothing

    }

    /**
     * densityDpi * dp / 160 in integer arithmetic, truncating; e.g. 70dp at 420 dpi is 29400/160 =
     * 183 px. Reads context, so it only works after onCreateViewHolder.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.densityDpi * dp / 160;
    }
}
