/*
 * Shows one complaint row with village, town, result, content and report time, and styles the
 * result label by its value. bindComplaint needs the Context captured in onCreateViewHolder to
 * resolve colors and drawables, so it relies on a holder having been created first. The result
 * string chooses among three color and background pairs.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWComplaintsBean;

public class NWComplaintsAdapter extends BaseQuickAdapter<NWComplaintsBean.RowsBean, BaseViewHolder> {

    /**
     * Set from the parent view in onCreateViewHolder, and null until the first holder is created.
     */
    private Context context;

    public NWComplaintsAdapter() {
        super(R.layout.list_nw_complaint);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here because the no-argument constructor has none to take.
        context = parent.getContext();
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWComplaintsBean.RowsBean item) {
        bindComplaint(helper, item);
    }

    /**
     * 属性绑定
     *
     * @param helper
     * @param item
     */
    protected void bindComplaint(BaseViewHolder helper, NWComplaintsBean.RowsBean item) {
        TextView tvResult = helper.getView(R.id.list_nw_complaint_result);
        tvResult.setText(item.getResult());
        // These defaults are set before the switch, so a result that matches no case still gets
        // colorAccent on the handling background.
        int color = ContextCompat.getColor(context, R.color.colorAccent);
        Drawable background = ContextCompat.getDrawable(context, R.drawable.text_background_complain_handling);
        switch (item.getResult()) {
            case "受理":
                color = ContextCompat.getColor(context, R.color.font_common);
                background = ContextCompat.getDrawable(context, R.drawable.text_background_complain_handling);
                break;
            case "正在整改":
            // "正在整改" falls through to "已整改", and both use the same pair as the defaults.
            case "已整改":
                color = ContextCompat.getColor(context, R.color.colorAccent);
                background = ContextCompat.getDrawable(context, R.drawable.text_background_complain_handling);
                break;
            // The two refusal outcomes are the only results that use the refused background.
            case "不受理":
            case "不采纳":
                color = ContextCompat.getColor(context, R.color.quality_bad_fifth);
                background = ContextCompat.getDrawable(context, R.drawable.text_background_complain_refused);
                break;
        }
        // Color and background are applied on every bind, so a recycled view never keeps the
        // previous row's styling.
        tvResult.setTextColor(color);
        tvResult.setBackground(background);
        helper.setText(R.id.list_nw_complaint_village, item.getAdminiVillage())
                .setText(R.id.list_nw_complaint_town, item.getTown())
                .setText(R.id.list_nw_complaint_result, item.getResult())
                .setText(R.id.list_nw_complaint_content, item.getReportContent())
                .setText(R.id.list_nw_complaint_time, item.getReportDate())
        ;
    }

}
