/*
 * Binds one news row with title, release date and a rounded thumbnail loaded with Glide. The image
 * URL uses the slide field when it is set, otherwise the first comma-separated name in instphoto.
 * Both sources sit under the newsInfo upload folder on ApiUrls.serverUrl183Alt.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWNoticeBean;
import project.jw.android.riverforpublic.customview.GlideRoundTransform;
import project.jw.android.riverforpublic.util.ApiUrls;

public class NWNewsAdapter extends BaseQuickAdapter<NWNoticeBean.RowsBean, BaseViewHolder> {

    public NWNewsAdapter() {
        super(R.layout.recycler_item_nw_news);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWNoticeBean.RowsBean item) {
        bindNews(helper, item);
    }

    /**
     * 要闻属性绑定
     *
     * @param helper
     * @param item
     */
    protected void bindNews(BaseViewHolder helper, NWNoticeBean.RowsBean item) {
        helper.setText(R.id.list_nw_notice_title, item.getTitle())
                .setText(R.id.list_nw_notice_time, item.getReleaseDate())
        ;
        String url = "";
        String slide = item.getSlide();
        // slide takes priority, so instphoto is read only when slide is null or empty.
        if (!TextUtils.isEmpty(slide)) {
            url = ApiUrls.serverUrl183Alt + "upload/files/newsInfo/" + slide;
        } else {
            String instphoto = item.getInstphoto();
            if (!TextUtils.isEmpty(instphoto)) {
                // For example, instphoto "a.jpg,b.jpg" loads serverUrl183Alt +
                // "upload/files/newsInfo/a.jpg", and the later names are ignored.
                String[] split = instphoto.split(",");
                url = ApiUrls.serverUrl183Alt + "upload/files/newsInfo/" + split[0];
            }
        }
        ImageView imgNews = helper.getView(R.id.img_news);
        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransform(this.mContext, 3)) //图片转换
                .error(R.drawable.img_news_default).placeholder(R.drawable.img_news_loading);
        // Glide clears any earlier request on the same ImageView, so a recycled row does not keep
        // loading the previous row's image.
        Glide.with(this.mContext).load(url).apply(options).into(imgNews);
    }
}
