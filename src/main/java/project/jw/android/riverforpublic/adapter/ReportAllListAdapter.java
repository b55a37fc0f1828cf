/*
 * Binds report rows: the time, a status whose colour depends on its text, the informer's avatar,
 * the theme, and a detail line whose "#label" prefix is coloured. Each row also shows up to three
 * thumbnails in a nested horizontal list, and the address. onCreateViewHolder stores the Context
 * and a thumbnail width that bindItem uses later, so binding relies on a holder having been
 * created first. One ImageViewer is built in the constructor around the imageUrls list. Tapping a
 * thumbnail refills that list and viewDataList with the tapped row's images and their on-screen
 * rectangles, then opens the viewer at the tapped index. All rows share these lists, so they hold
 * only the last tapped row's data.
 */
package project.jw.android.riverforpublic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import project.jw.android.riverforpublic.bean.ReportAllListBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.DensityUtil;

public class ReportAllListAdapter extends BaseQuickAdapter<ReportAllListBean.DataBean.ListBean, BaseViewHolder> {

    Activity activity;
    /**
     * Screen width in pixels minus 120dp, recomputed whenever a holder is created and handed to
     * each SquareImageAdapter. For example, if DensityUtil turns 120dp into 360px, a 1080px-wide
     * screen gives 720.
     */
    private int imageWidth;
    /**
     * Screen rectangles of the tapped row's thumbnails. The list is cleared and rebuilt on each
     * tap, then passed to the viewer.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    private ArrayList<Object> imageUrls;
    private Context context;

    public ReportAllListAdapter(Activity activity) {
        super(R.layout.recycler_item_report_all_list);
        this.activity = activity;
        this.viewDataList = new ArrayList<>();
        this.imageUrls = new ArrayList<>();
        // indexPos and imageData are set only here. A tap changes only beginIndex and viewData.
        this.imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageUrls);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        imageWidth = context.getResources().getDisplayMetrics().widthPixels;
        imageWidth -= DensityUtil.dp2px(context, 120.0F);
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportAllListBean.DataBean.ListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ReportAllListBean.DataBean.ListBean bean) {
        holder.setText(R.id.tv_time, bean.getCreateTime());
        TextView tv_taskStatus = holder.getView(R.id.tv_taskStatus);
        tv_taskStatus.setText(bean.getStateName());
        setStateColor(tv_taskStatus, bean.getStateName());

        CircleImageView circleImageView = holder.getView(R.id.img_river);
        // Disk and memory caching are both off, so every bind requests the avatar again. The
        // default head icon shows while loading and on failure.
        final com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_default_user_head)
                .error(R.drawable.icon_default_user_head)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        com.bumptech.glide.Glide.with(context)
                .load(bean.getInformerImg())
                .apply(imageOptions)
                .into(circleImageView);

        holder.setText(R.id.tv_taskType, bean.getThemeStr());

        List<ReportAllListBean.DataBean.ListBean.LabelsBean> labels = bean.getLabels();
        String labelStr="";
        // Each non-empty label value becomes "#value ", so values "A" and "B" give "#A #B ". Empty
        // values are skipped, and an empty list leaves the prefix as "".
        if (labels.size()>0){
            StringBuilder sb=new StringBuilder();
            for (ReportAllListBean.DataBean.ListBean.LabelsBean label : labels) {
                String labelValue = label.getLabelValue();
                if (!TextUtils.isEmpty(labelValue)){
                    sb.append("#").append(labelValue).append(" ");
                }
            }
            labelStr =sb.toString();
        }
        // A null detail counts as "", so the row is hidden only when both the label prefix and the
        // detail are empty.
        String detail=labelStr+ (bean.getDetail() == null ? "" : bean.getDetail());
        TextView tv_issueDetail = holder.getView(R.id.tv_issueDetail);
        if (!TextUtils.isEmpty(detail)) {
            tv_issueDetail.setVisibility(View.VISIBLE);
            SpannableString string=new SpannableString(detail);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#FF009AFF"));
            // The colour covers exactly the label prefix. For "#A #B " followed by "text" it spans
            // characters 0 to 6, and with no labels the span has zero length.
            string.setSpan(blueSpan, 0, labelStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_issueDetail.setText(string);
        } else {
            tv_issueDetail.setVisibility(View.GONE);
        }

        final RecyclerView recyclerView = holder.getView(R.id.recycler_img);
        // A new layout manager, and below a new adapter, are set on every bind, because the nested
        // list is reused across rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        List imageList = bean.getImageList();
        List data = new ArrayList<>();
        if (imageList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageList.size(); i++) {
                data.add(imageList.get(i));
            }
            // Only the first three images are shown. subList returns a view of the first three
            // entries.
            if (data.size() > 3) {
                data = data.subList(0, 3);
            }
            SquareImageAdapter adapter = new SquareImageAdapter(context, data, imageWidth);
            adapter.setOnItemClickListener(new SquareImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recycler, int position, List<String> data) {
                    // The shared lists are refilled with the tapped row's URLs just before the
                    // viewer opens.
                    imageUrls.clear();
                    imageUrls.addAll(data);
                    viewDataList.clear();
                    // The rectangle for entry i comes from the nested list's i-th child via
                    // getLocationOnScreen, so list index and child index have to line up.
                    for (int i = 0; i < imageUrls.size(); i++) {
                        int[] location = new int[2];
                        View child = recyclerView.getChildAt(i);
                        child.getLocationOnScreen(location);
                        ViewData viewData = new ViewData();
                        viewData.x = location[0];
                        viewData.y = location[1];
                        viewData.width = child.getMeasuredWidth();
                        viewData.height = child.getMeasuredHeight();
                        viewDataList.add(viewData);
                    }
                    imageViewer.beginIndex(position).viewData(viewDataList).show(context);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_location, bean.getIssueAddress());
    }

    /**
     * Three known status strings map to fixed colours, and the last two share one colour. Any
     * other name gets the default colour.
     */
    private void setStateColor(TextView tv_taskStatus, String stateName) {
        int stateColor;
        switch (stateName) {
            case "待处理":
                stateColor = Color.parseColor("#DC0000");
                break;
            case "处理中":
                stateColor = Color.parseColor("#FF9C00");
                break;
            case "已处理":
            case "已再次处理":
                stateColor = Color.parseColor("#009AFF");
                break;
            default:
                stateColor = Color.parseColor("#e18a01");
                break;

        }
        tv_taskStatus.setTextColor(stateColor);
    }


}
