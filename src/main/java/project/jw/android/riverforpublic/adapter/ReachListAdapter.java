/*
 * Lists river reaches with a picture, a name and grade line, a water-quality badge and an optional
 * arrow, and can add a header of quality buttons. onCreateViewHolder records the context and the
 * picture size before super creates the row, and bindReach relies on both. Row taps go to an
 * OnItemClickListener with the bind-time position. Taps on the header's eight quality views reach
 * this adapter's onClick and pass on to an OnViewClickListener.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ReachQualityIntroductionActivity;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class ReachListAdapter extends BaseQuickAdapter implements View.OnClickListener {
    protected Context context;
    /**
     * Picture size in pixels. It is zero until the first view holder is created and is recomputed
     * on each creation.
     */
    protected int itemWidth = 0;
    protected int itemHeight = 0;
    protected OnItemClickListener itemClickListener;
    private OnViewClickListener viewClickListener;
    /**
     * True hides the arrow on every row. Only the two-argument constructor sets it.
     */
    private boolean hideArrow = false;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        RowsBean bean = (RowsBean) item;
        bindReach(helper, bean);
    }

    public ReachListAdapter(@Nullable List data) {
        super(R.layout.recycler_reach_item, data);
    }

    public ReachListAdapter(List<RowsBean> data, boolean isNeedShowArrowView) {
        this(data);
        this.hideArrow = isNeedShowArrowView;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is kept because bindReach uses it for Glide and ContextCompat, and a holder
        // is created before it is bound.
        context = parent.getContext();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        itemWidth = screenWidth / 4;
        // Integer division runs before the multiply. A 1080 pixel screen gives width 1080 / 4 =
        // 270 and height 1080 / 16 * 3 = 67 * 3 = 201.
        itemHeight = screenWidth / 16 * 3;
        return super.onCreateViewHolder(parent, viewType);
    }

    protected void bindReach(BaseViewHolder holder, RowsBean bean) {
        final int position = holder.getAdapterPosition();
        String waterClass = bean.getGrade();
        holder.setText(R.id.tv_content, bean.getReachName() + "--" +waterClass + "河道");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick2(position, v);
                }
            }
        });

        // The image name is appended to the reach image folder and wrapped by
        // AppUtils.buildRequest into a GlideUrl before loading. The reach picture serves as the
        // placeholder.
        com.bumptech.glide.load.model.GlideUrl req = AppUtils.buildRequest(ApiUrls.zhihuiServerAltUrl + "upload/images/reach/" + bean.getImage());
        final ImageView imageView = (ImageView) holder.getView(R.id.img_reach);
        ViewGroup.LayoutParams ivLayoutParams = imageView.getLayoutParams();
        ivLayoutParams.width = itemWidth;
        ivLayoutParams.height = itemHeight;
        imageView.setLayoutParams(ivLayoutParams);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.reach);
        com.bumptech.glide.Glide.with(context).load(req).apply(options).into(imageView);

        String qualityVal = bean.getWaterQuality();
        CustomTextView quality = (CustomTextView) holder.getView(R.id.tv_quality);
        // The badge is hidden when the quality is empty or null and shown otherwise, so a recycled
        // row never keeps an earlier badge visible.
        if (TextUtils.isEmpty(qualityVal)) {
            quality.setVisibility(View.GONE);
        } else {
            quality.setVisibility(View.VISIBLE);
        }

        // The color is looked up and applied even when the badge is hidden. "干河" and "施工" are
        // shown as they are; any other value gets "类" appended, so "3" becomes "3类".
        int qualityColorIDRes = AppUtils.getQualityColorRes(qualityVal);
        if (! TextUtils.isEmpty(qualityVal)) {
            if ("干河".equals(qualityVal) || "施工".equals(qualityVal)) {
                quality.setText(qualityVal);
            } else {
                quality.setText(qualityVal + "类");
            }
        }
        quality.setSolidColor(ContextCompat.getColor(context, qualityColorIDRes));

        View arrowView = holder.getView(R.id.img_arrow);
        if (hideArrow) {
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);

        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setViewClickListener(OnViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick2(int position, View view);
    }

    public interface OnViewClickListener {
        void onViewClick(View view);
    }

    /**
     * 添加水质说明头布局
     */
    public void addQualityHeader(Context context) {
        // The header is inflated without a parent, so layout params from its XML root are not
        // applied. The detail link opens ReachQualityIntroductionActivity through the adapter's
        // mContext.
        View headerView = LayoutInflater.from(context).inflate(R.layout.recycler_river_quality_introduction_item, null);
        headerView.findViewById(R.id.tv_recycler_riverintro_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ReachQualityIntroductionActivity.class));
            }
        });
        // All eight quality views share this adapter as their click listener, so their taps meet
        // in onClick below and the caller tells them apart by view id.
        headerView.findViewById(R.id.tv_quality_0).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_1).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_2).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_3).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_4).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_5).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_6).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_7).setOnClickListener(this);
        addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until setViewClickListener has been given a listener.
        if (viewClickListener != null) {
            viewClickListener.onViewClick(v);
        }
    }
}
