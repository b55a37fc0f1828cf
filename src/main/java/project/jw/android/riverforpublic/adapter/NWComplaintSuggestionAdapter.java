/*
 * Renders one complaint-or-suggestion row with five text fields, a status color, a type color and
 * an optional thumbnail loaded with Glide. convert forwards every bound item to
 * bindSuggestionItem. That method sets the texts first, then recolors tv_status and tv_type by
 * matching the exact state and type strings. The image URL is ApiUrls.serverUrl183Alt joined with
 * the item's relative report picture path, and the image view is hidden when that path is empty.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWComplaintSuggestionBean;
import project.jw.android.riverforpublic.customview.RoundAngleImageView;
import project.jw.android.riverforpublic.util.ApiUrls;

public class NWComplaintSuggestionAdapter extends BaseQuickAdapter<NWComplaintSuggestionBean.RowsBean, BaseViewHolder> {

    public NWComplaintSuggestionAdapter() {
        super(R.layout.recycler_item_nw_complaint_suggestion_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWComplaintSuggestionBean.RowsBean item) {
        bindSuggestionItem(helper, item);
    }

    /**
     * 投诉建议 list item
     *
     * @param helper
     * @param item
     */
    protected void bindSuggestionItem(BaseViewHolder helper, NWComplaintSuggestionBean.RowsBean item) {
        // tv_status and tv_type get their text here and their color below. Both steps run on every
        // bind, because a recycled holder keeps the previous row's color.
        helper.setText(R.id.tv_terminalName, item.getTerminalInformationName())
                .setText(R.id.tv_status, item.getState())
                .setText(R.id.tv_content, item.getReportContent())
                .setText(R.id.tv_type, item.getType())
                .setText(R.id.tv_data, item.getReportDate())
        ;

        TextView tvStatus = helper.getView(R.id.tv_status);
        // An unknown state falls to default, which uses the same color as "待整改". Only "整改中" and
        // "已整改" get their own colors.
        switch (item.getState()) {
            case "待整改":
                tvStatus.setTextColor(Color.parseColor("#DC0000"));
                break;
            case "整改中":
                tvStatus.setTextColor(Color.parseColor("#FF9600"));
                break;
            case "已整改":
                tvStatus.setTextColor(Color.parseColor("#019AFF"));
                break;
            default:
                tvStatus.setTextColor(Color.parseColor("#DC0000"));
                break;
        }

        TextView tvType = helper.getView(R.id.tv_type);
        // The same scheme applies here: only "建议" gets its own color, while "投诉" and any other
        // type share the default.
        switch (item.getType()) {
            case "投诉":
                tvType.setTextColor(Color.parseColor("#FF0101"));
                break;
            case "建议":
                tvType.setTextColor(Color.parseColor("#0070E2"));
                break;
            default:
                tvType.setTextColor(Color.parseColor("#FF0101"));
                break;
        }

        RoundAngleImageView img = helper.getView(R.id.img);
        // TextUtils.isEmpty treats null and "" alike. A row without a picture therefore collapses
        // the image view with GONE instead of leaving an empty gap.
        if (!TextUtils.isEmpty(item.getReportPic())) {
            img.setVisibility(View.VISIBLE);
            // The picture path is appended to the server base unchanged. For example, a path
            // "a/b.jpg" loads serverUrl183Alt + "a/b.jpg".
            String url = ApiUrls.serverUrl183Alt + item.getReportPic();
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.img_news_loading).error(R.drawable.img_news_default);
            // The placeholder shows while the image loads, and the error drawable replaces it if
            // the request fails.
            Glide.with(this.mContext).load(url).apply(options).into(img);
        } else {
            img.setVisibility(View.GONE);
        }
    }
}
