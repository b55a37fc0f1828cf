/*
 * Shows news items with an approval status. The title, applicant and time go into text views, the
 * status is coloured by its value, and a rounded thumbnail or placeholder is shown. No click
 * handling is set here.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NewsBean;
import project.jw.android.riverforpublic.customview.GlideRoundTransform;
import project.jw.android.riverforpublic.customview.RoundAngleImageView;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 功能描述：带审批状态的新闻列表
 */

public class NewsAdapter2 extends BaseQuickAdapter<NewsBean.RowsBean, BaseViewHolder> {

    /**
     * Starts with no data. The list must be set through the base adapter.
     */
    public NewsAdapter2() {
        super(R.layout.recycler_news_item_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean.RowsBean item) {
        bindNewsStatus(helper,item);
    }

    /**
     * 设置新闻数据
     */
    protected void bindNewsStatus(BaseViewHolder helper, NewsBean.RowsBean item){
        String title = item.getTitle();
        String source = item.getApplicant();
        String createTime = item.getCreateTime();
        // The applicant is shown in the source field.
        helper.setText(R.id.tv_title,title).setText(R.id.tv_source,source).setText(R.id.tv_createTime,createTime);
        TextView tvNewsStatus = (TextView) helper.getView(R.id.tv_status);
        // A status is written only when it is non-empty. Its background colour is chosen by
        // matching the exact status text.
        if(!TextUtils.isEmpty(item.getNewStatus())){
            tvNewsStatus.setText(item.getNewStatus());
            // Only these three statuses get a colour. Any other non-empty status gets a white
            // background.
            switch (item.getNewStatus()){
                case "审批通过":
                    tvNewsStatus.setBackgroundColor(Color.parseColor("#1AC5A4"));
                    break;
                case "待审批":
                    tvNewsStatus.setBackgroundColor(Color.parseColor("#FF734D"));
                    break;
                case "审批不通过":
                    tvNewsStatus.setBackgroundColor(Color.parseColor("#C1C1C6"));
                    break;
                default:
                    tvNewsStatus.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;
            }
        }else {
            // An empty or null status gets a white background, like an unknown status.
            tvNewsStatus.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // The cast requires the layout's img_news view to be a RoundAngleImageView. Any other view
        // type throws ClassCastException.
        RoundAngleImageView imgProblem = (RoundAngleImageView) helper.getView(R.id.img_news);
        String imageURL = item.getImageFile();
        if(!TextUtils.isEmpty(imageURL)){
            String url;
            try {
                // Same path rule as the other news lists: use the part after the first quote if
                // there is one; otherwise put the raw value under upload/images/newManage/.
                String[] images = imageURL.split("'");
                url = ApiUrls.zhihuiServerAltUrl+images[1];
            }catch (IndexOutOfBoundsException e){
                url = ApiUrls.zhihuiServerAltUrl+"upload/images/newManage/"+imageURL;
            }

            imgProblem.setVisibility(View.VISIBLE);
            // The placeholder icon is used both while loading and when the load fails, so a failed
            // image looks the same as a missing one.
            com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().transform(new GlideRoundTransform(mContext,3)).error(R.mipmap.icon_place_holder).placeholder(R.mipmap.icon_place_holder);
            com.bumptech.glide.Glide.with(mContext)
                    .load(url)
                    .apply(imageOptions)
                    .into(imgProblem);
        }else{
            // Cancels any Glide request still pending for this recycled view, so an older item's
            // image cannot arrive later and replace the placeholder set on the next line.
            com.bumptech.glide.Glide.with(mContext).clear(imgProblem);
            imgProblem.setImageResource(R.mipmap.icon_place_holder);
        }

    }


}
