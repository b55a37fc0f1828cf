/*
 * Binds ComplainBean3.DataBean.ListBean items into the recycler_item_allcomplain_3 layout, one
 * card per complaint. convert loads only the first task image, with a GlideRoundTransform, then
 * styles a severity label and a status button by matching their string codes. It also picks the
 * location text from poi or the issue address. Taps on the address view are routed to the
 * BaseQuickAdapter item-child listener.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainBean3;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.GlideRoundTransform;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.DensityUtil;

public class AllComplainForLeaderAdapter3 extends BaseQuickAdapter<ComplainBean3.DataBean.ListBean, BaseViewHolder> {

    private final String tag = "AllComplainAdapter";

    private Context context;

    /**
     * No data list is passed, so items are supplied later through the base adapter.
     */
    public AllComplainForLeaderAdapter3() {
        super(R.layout.recycler_item_allcomplain_3);
    }

    /**
     * Records the parent's Context before the base class creates the holder.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ComplainBean3.DataBean.ListBean item) {
        final ComplainBean3.DataBean.ListBean bean = item;
        //单张图片
        String imageOneStr = bean.getIssueImage();
        // Only imgStr[0] is used; e.g. "a.jpg,b.jpg" loads only the URL built from "a.jpg".
        String[] imgStr = imageOneStr.split(","); //服务器端是用","做为分隔符, 暂时只取第一张图片
        String image = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + imgStr[0];
        ImageView imageView = helper.getView(R.id.image);
        // Glide loads through mContext, the base adapter's context, with separate images for
        // loading and for error.
        RequestOptions imageOptions = new RequestOptions()
                .transform(new GlideRoundTransform(mContext,4))
                .error(R.drawable.img_news_default)
                .placeholder(R.drawable.img_news_loading);
        Glide.with(mContext).load(image).apply(imageOptions).into(imageView);

        helper.setText(R.id.tv_taskType,bean.getTaskType());
        helper.setText(R.id.tv_waterName,bean.getRiverName());
        CustomTextView severity = helper.getView(R.id.tv_severity);
        severity.setText(bean.getSeverityInfo());
        // Severity "0", "1" and "2" each get a 0.5dp stroke with their own stroke and text
        // colours; any other code gets white for both.
        switch (bean.getSeverity()){
            case "0":
                severity.setStrokeColorAndWidth(DensityUtil.dp2px(mContext,0.5f), Color.parseColor("#29DDA0"));
                severity.setTextColor(Color.parseColor("#02C582"));
                break;
            case "1":
                severity.setStrokeColorAndWidth(DensityUtil.dp2px(mContext,0.5f), Color.parseColor("#FF9601"));
                severity.setTextColor(Color.parseColor("#FF8B0E"));
                break;
            case "2":
                severity.setStrokeColorAndWidth(DensityUtil.dp2px(mContext,0.5f), Color.parseColor("#FF6666"));
                severity.setTextColor(Color.parseColor("#FF3636"));
                break;
            default:
                severity.setStrokeColorAndWidth(DensityUtil.dp2px(mContext,0.5f), Color.parseColor("#FFFFFF"));
                severity.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
        CustomTextView handle = helper.getView(R.id.tv_handle);
        handle.setText(bean.getTaskStatusButton());
        // "去处理" and "已处理" get their own text and fill colours; other values set white for both.
        switch (bean.getTaskStatusButton()){
            case "去处理":
                handle.setTextColor(Color.parseColor("#FFFFFF"));
                handle.setSolidColor(Color.parseColor("#019AFF"));
                break;
            case "已处理":
                handle.setTextColor(Color.parseColor("#959595"));
                handle.setSolidColor(Color.parseColor("#EBEBEB"));
                break;
            default:
                handle.setTextColor(Color.parseColor("#FFFFFF"));
                handle.setSolidColor(Color.parseColor("#FFFFFF"));
                break;
        }

        helper.setText(R.id.tv_issueTime,bean.getIssueTime())
                .addOnClickListener(R.id.tv_issueAddress)
        ;
        // Prefers poi, then the full issue address (not cut at "市" here), then a fixed district
        // name.
        if (TextUtils.isEmpty(bean.getPoi())) {
            if (!TextUtils.isEmpty(bean.getIssueAddress())) {
                helper.setText(R.id.tv_issueAddress, "" + bean.getIssueAddress());
            } else { //默认显示区名
                helper.setText(R.id.tv_issueAddress, "萧山区");
            }
        } else {
            helper.setText(R.id.tv_issueAddress, "" + bean.getPoi());
        }

    }
}
