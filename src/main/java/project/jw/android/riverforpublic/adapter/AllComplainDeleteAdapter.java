/*
 * Binds rows of an editable complaint list from ComplainBean3.DataBean.ListBean: river name, a
 * colored status button text, a delete overlay for rows flagged isDel, the first report photo,
 * task type, a severity tag with a colored stroke, issue time and address. convert casts each
 * untyped item and bindItem fills the row. Delete and address taps are registered as item-child
 * clicks handled through BaseQuickAdapter.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainBean3;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.RoundCornerImageView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.DensityUtil;

/**
 * Description: 我报料编辑目录适配器
 */
public class AllComplainDeleteAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the data must be a ListBean, or this cast throws ClassCastException.
        bindItem(helper, (ComplainBean3.DataBean.ListBean) item);
    }
    /**
     * 构造器
     */
    public AllComplainDeleteAdapter() {
        super(R.layout.recycler_item_allcomplain_delete);
    }

    protected void bindItem(BaseViewHolder helper, ComplainBean3.DataBean.ListBean item) {
        helper.setText(R.id.tv_waterName, item.getRiverName());//河湖名称

        TextView tvStatus = (TextView) helper.getView(R.id.tv_status);
        tvStatus.setText(item.getTaskStatusButton());
        // 去处理 and 已处理 each get their own color; any other text is drawn white.
        switch (item.getTaskStatusButton()) {
            case "去处理":
                tvStatus.setTextColor(Color.parseColor("#DC0000"));
                break;
            case "已处理":
                tvStatus.setTextColor(Color.parseColor("#009AFF"));
                break;
            default:
                tvStatus.setTextColor(Color.WHITE);
        }
        // The delete icon registers a child click only on rows flagged isDel, and the else branch
        // hides the overlay again for recycled holders.
        if (item.isDel()) {
            helper.getView(R.id.view1).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_delete).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_delete).setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.img_delete);
        } else {
            helper.getView(R.id.view1).setVisibility(View.GONE);
            helper.getView(R.id.img_delete).setVisibility(View.GONE);
            helper.getView(R.id.img_delete).setVisibility(View.GONE);
        }


        // Only the first comma-separated name is loaded, e.g. a.jpg,b.jpg loads a.jpg; with no
        // comma the whole string is used.
        String[] array = item.getIssueImage().split(",");
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + array[0];
        //图片
        RoundCornerImageView imageView = (RoundCornerImageView) helper.getView(R.id.icon_issueImg);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .error(R.drawable.img_news_default)
                .placeholder(R.drawable.img_news_loading);
        // mContext is the context held by BaseQuickAdapter.
        com.bumptech.glide.Glide.with(mContext).load(url).apply(options).into(imageView);

        //任务类型
        helper.setText(R.id.tv_taskType, item.getTaskType());

        //问题类别
        CustomTextView tvSeverity = (CustomTextView) helper.getView(R.id.tv_severity);
        tvSeverity.setText(item.getSeverityInfo());
        // Stays -1 for any severity other than "0", "1" or "2", which selects the white default
        // below.
        int tage = -1;
        String severity = item.getSeverity();
        switch (severity) {
            case "0"://较轻
                tage = 0;
                break;
            case "1"://普通
                tage = 1;
                break;
            case "2"://紧急
                tage = 2;
                break;
        }
        // Each level gets its own stroke and text color with a 0.5dp stroke width; unknown levels
        // get white for both.
        switch (tage) {
            case 0:
                tvSeverity.setStrokeColorAndWidth(DensityUtil.dp2px(mContext, 0.5f), Color.parseColor("#29DDA0"));
                tvSeverity.setTextColor(Color.parseColor("#02C582"));
                break;
            case 1:
                tvSeverity.setStrokeColorAndWidth(DensityUtil.dp2px(mContext, 0.5f), Color.parseColor("#FF9601"));
                tvSeverity.setTextColor(Color.parseColor("#FF8B0E"));
                break;
            case 2:
                tvSeverity.setStrokeColorAndWidth(DensityUtil.dp2px(mContext, 0.5f), Color.parseColor("#FF6666"));
                tvSeverity.setTextColor(Color.parseColor("#FF3636"));
                break;
            default:
                tvSeverity.setStrokeColorAndWidth(DensityUtil.dp2px(mContext, 0.5f), Color.WHITE);
                tvSeverity.setTextColor(Color.WHITE);
                break;
        }

        //上报时间
        helper.setText(R.id.tv_issueTime, item.getIssueTime()).addOnClickListener(R.id.tv_issueAddress);

        //任务地址
        if (TextUtils.isEmpty(item.getPoi())) {
            // Prefers the poi, then the issue address, then the fixed text 萧山区.
            if (!TextUtils.isEmpty(item.getIssueAddress())){
                helper.setText(R.id.tv_issueAddress, item.getIssueAddress());
            }else {
                helper.setText(R.id.tv_issueAddress, "萧山区");
            }
        } else {
            helper.setText(R.id.tv_issueAddress, item.getPoi());
        }

    }
}
