/*
 * Binds complaint rows from ComplainBean4.DataBean.ListBean into the same row layout as
 * AllComplainAdapter, adding a delete overlay for rows flagged isDel. onCreateViewHolder stores
 * the Context and photo width, and convert casts each untyped item before bindItem fills avatar,
 * up to three thumbnails, status, texts, water name and location. Photo taps refill the
 * adapter-wide imageList and viewDataList and open the single ImageViewer. Row taps go to
 * OnComplainListItemClickListener, while delete, location and time taps go through
 * BaseQuickAdapter's item-child click callback.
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
import project.jw.android.riverforpublic.bean.ComplainBean4;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * Description: 我报料的目录适配器
 */
public class AllComplainAdapter2 extends BaseQuickAdapter implements GridImageAdapter.OnItemClickListener {
    private final String tag = "AllComplainAdapter";
    private Context context;
    private int itemWidth;
    private ArrayList<ViewData> viewDataList = new ArrayList<>();
    private ArrayList<Object> imageList = new ArrayList<>();
    /**
     * A single viewer serves every row; its image list is the imageList instance above, whose
     * contents each photo tap replaces.
     */
    private ImageViewer imageViewer = ImageViewer.newInstance()
            .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
            .imageData(imageList);
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is untyped, so every item in its data must be a ListBean or this cast throws
        // ClassCastException.
        bindItem(helper, (ComplainBean4.DataBean.ListBean) item);
    }
    /**
     * 构造器
     *
     */
    public AllComplainAdapter2() {
        // No data list is passed here, only the row layout.
        super(R.layout.recycler_item_allcomplain);
    }
    /**
     * 点击事件
     *
     */
    private OnComplainListItemClickListener clickListener;
    /**
     * Row-tap callback with the bound bean; taps do nothing until a listener is set.
     */
    public interface OnComplainListItemClickListener {
        void onComplainClick(ComplainBean4.DataBean.ListBean bean);
    }
    public void setOnComplainClickListener(OnComplainListItemClickListener listener) {
        clickListener = listener;
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // bindItem and dpToPx read this context, so it must be set before any bind, which holder
        // creation ensures.
        context = parent.getContext();
        // 计算item宽, dp转px
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
        // For example, on a 360dpi screen 70dp is 360 * 70 / 160 = 157px, so a 1080px-wide screen
        // gives a photo width of 923px.
        itemWidth -= dpToPx(70);
        return super.onCreateViewHolder(parent, viewType);
    }
    @Override
    public void onItemClick(RecyclerView recyclerView, int position, List<String> imgList) { }
    private int dpToPx(int dp) {
        // Truncating integer conversion with 160dpi as the baseline.
        return (context.getResources().getDisplayMetrics().densityDpi * dp / 160);
    }
    protected void bindItem(BaseViewHolder helper, ComplainBean4.DataBean.ListBean imsBean) {
        // 首次重置默认属性
        if (imsBean.isDel()) {
            // Only rows flagged isDel show the overlay and delete icon and register img_delete for
            // child clicks; the else branch hides both, so a recycled row does not keep them.
            helper.getView(R.id.view1).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_delete).setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.img_delete);
        }else {
            helper.getView(R.id.view1).setVisibility(View.GONE);
            helper.getView(R.id.img_delete).setVisibility(View.GONE);
        }

        // Hidden on every bind; this adapter never sets an issue type, so these views stay hidden.
        helper.getView(R.id.iv_issueType).setVisibility(View.INVISIBLE);
        helper.getView(R.id.tv_allComplain_issueType).setVisibility(View.INVISIBLE);
        String taskStatusInfo = imsBean.getTaskStatusInfo();
        String poi = imsBean.getPoi();

        String taskType = imsBean.getTaskType();// 上报事件
        String issueTime = imsBean.getIssueTime();// 任务时间
        final String issueDetail = imsBean.getIssueDetail();// 上报事件
        String portrait = imsBean.getPortrait();//任务人头像

        String issueAddress = imsBean.getIssueAddress();
        // Text after the first 市; if 市 is absent, indexOf gives -1 and the whole address remains,
        // e.g. A市B路 yields B路.
        String name = issueAddress.substring(issueAddress.indexOf("市")+1);
        CircleImageView headIcon = (CircleImageView) helper.getView(R.id.img_river);
        String taskImgUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/employee/" + portrait;
        //头像
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_default_user_head)
                .error(R.drawable.icon_default_user_head)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        // Caching is disabled both on disk and in memory, so the avatar reloads on each bind; the
        // default head covers loading and failure.
        com.bumptech.glide.Glide.with(context).load(taskImgUrl).apply(options).into(headIcon);
        //图片列表
        String issueImage = imsBean.getIssueImage();
        final RecyclerView ptProgressRvImg = (RecyclerView) helper.getView(R.id.recycler_img);
        // Set on every bind because a recycled holder may come from another row.
        ptProgressRvImg.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        if (!TextUtils.isEmpty(issueImage)) {
            ptProgressRvImg.setVisibility(View.VISIBLE);
            final List<String> list = new ArrayList<>();
            // Each comma-separated name becomes a URL under upload/images/task/; three names give
            // three URLs.
            String[] array = issueImage.split(",");
            for (int i = 0; i < array.length; i++) {
                String str = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + array[i];
                list.add(str);
            }
            List subList = list;
            // Only the first three URLs are handed to the thumbnail adapter, e.g. four names show
            // three.
            if (list.size() > 3){
                subList = list.subList(0, 3);
            }
            GridImageAdapter imgAdapter = new GridImageAdapter(context, subList, itemWidth);
            imgAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, List<String> imgList) {
                    // Refilling the shared lists makes the viewer show the photos and positions of
                    // the row just tapped.
                    imageList.clear();
                    imageList.addAll(imgList);
                    viewDataList.clear();
                    for (int i = 0; i < imageList.size(); i++) {
                        int[] array = new int[2];
                        // Child i of the thumbnail list supplies the start bounds for image i.
                        View view = ptProgressRvImg.getChildAt(i);
                        view.getLocationOnScreen(array);
                        ViewData vd = new ViewData();
                        vd.x = array[0];
                        vd.y = array[1];
                        vd.width = view.getMeasuredWidth();
                        vd.height = view.getMeasuredHeight();
                        viewDataList.add(vd);
                    }
                    imageViewer.beginIndex(position)
                            .viewData(viewDataList)
                            .show(context);
                }
            });
            ptProgressRvImg.setAdapter(imgAdapter);
        }else {
            // GONE so rows without photos collapse the thumbnail area.
            ptProgressRvImg.setVisibility(View.GONE);
        }
        final TextView tvTaskStatus = (TextView) helper.getView(R.id.tv_allComplain_taskStatus);
        tvTaskStatus.setText(taskStatusInfo == null ? "" : taskStatusInfo);// 待处理  已处理 已再次处理
        // A null taskStatusInfo is switched on as "". Unknown or missing values get the same
        // color as 待处理.
        switch (taskStatusInfo == null ? "" : taskStatusInfo) {
            case "待处理":
                tvTaskStatus.setTextColor(Color.parseColor("#f62222"));
                break;
            case "处理中":
                tvTaskStatus.setTextColor(Color.parseColor("#e18a01"));
                break;
            case "已处理":
                tvTaskStatus.setTextColor(Color.parseColor("#019AFF"));
                break;
            case "已再次处理":
                tvTaskStatus.setTextColor(Color.parseColor("#019AFF"));
                break;
            default:
                tvTaskStatus.setTextColor(Color.parseColor("#f62222"));
        }


        // Location and time register child clicks handled through BaseQuickAdapter, not
        // clickListener; a missing location becomes empty text.
        helper.setText(R.id.tv_allComplain_taskType, "" + taskType)
                .setText(R.id.tv_time,issueTime)
                .setText(R.id.tv_institution,TextUtils.isEmpty(imsBean.getLocation())?"":imsBean.getLocation())
                .addOnClickListener(R.id.tv_allComplain_location)
                .addOnClickListener(R.id.tv_time);
        //问题描述
        TextView   issueDetail_tv=(TextView)helper.getView(R.id.tv_issueDetail);
        // Trimmed first, so a description of only spaces hides the view.
        if (!TextUtils.isEmpty(issueDetail.trim())){
            issueDetail_tv.setVisibility(View.VISIBLE);
            issueDetail_tv.setText(issueDetail.trim());
        }else {
            issueDetail_tv.setVisibility(View.GONE);
        }

        //河湖名称
        TextView   tv_allComplain_reachName=(TextView)helper.getView(R.id.tv_allComplain_reachName);
        String reachName="";
        // Only the water name is used here, and the label is hidden when it is empty or 无.
        if (!TextUtils.isEmpty(imsBean.getWaterName())){
            reachName=imsBean.getWaterName();
        }
        if (TextUtils.isEmpty(reachName)||("无").equals(reachName)){
            tv_allComplain_reachName.setVisibility(View.GONE);
        }else {
            tv_allComplain_reachName.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_allComplain_reachName,reachName);
        }
        //地址
        if (TextUtils.isEmpty(poi)) {
            // Falls back from poi to the address after 市, then to the fixed text 萧山区.
            if (!TextUtils.isEmpty(name)){
                helper.setText(R.id.tv_allComplain_location, "" + name);
            }else {
                helper.setText(R.id.tv_allComplain_location, "萧山区");
            }
        } else {
            helper.setText(R.id.tv_allComplain_location, "" + poi);
        }

        // 设置Item的点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so setting the listener after binding still takes effect.
                if (clickListener != null) {
                    clickListener.onComplainClick(imsBean);
                }
            }
        });
    }
}
