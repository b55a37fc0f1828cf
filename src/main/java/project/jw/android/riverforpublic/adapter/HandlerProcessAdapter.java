/*
 * Draws a vertical timeline of handling steps from maps with "type" and "time" keys. The first row
 * gets a highlighted dot and darker status text, while later rows have no dot and grey text. The
 * connector line is clipped at the center view for the last row, and for the first row when its
 * type is the completion label.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

import project.jw.android.riverforpublic.R;

public class HandlerProcessAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

    public HandlerProcessAdapter() {
        super(R.layout.recycler_item_handler_process);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        bindProcess(helper, item);
    }

    protected void bindProcess(final BaseViewHolder helper, HashMap<String, String> item) {
        // The position is compared with the first index and the last index of getData() to find
        // the two ends of the timeline.
        int layoutPosition = helper.getAdapterPosition();
        List<HashMap<String, String>> data = getData();

        View lineView = helper.getView(R.id.img_line);
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        // addRule with 0 as the anchor removes that rule. Both rules are cleared on every bind
        // because recycled rows keep the rules set for their previous position.
        lineParams.addRule(RelativeLayout.ABOVE, 0);
        lineParams.addRule(RelativeLayout.BELOW, 0);
        lineView.setLayoutParams(lineParams);

        if (layoutPosition == 0) {

            // When the newest step is the completion label, the line starts below the center view,
            // so nothing is drawn above the top dot.
            if ("问题处理完成".equals(item.get("type"))) {
                View imgLine = helper.getView(R.id.img_line);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgLine.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.center_view);
                imgLine.setLayoutParams(layoutParams);
            }
            helper.setImageResource(R.id.img_dot, R.drawable.shape_dot_special);
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.font_common));
        } else {
            // Resource id 0 clears the dot image, so only the first row shows a dot even after
            // rows are recycled.
            helper.setImageResource(R.id.img_dot, 0);
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, android.R.color.darker_gray));
        }

        // On the last row the line stops above the center view. A one-item list matches both the
        // first-row and last-row checks, so both rules can apply to the same line.
        if (layoutPosition == data.size() - 1) {
            View imgLine = helper.getView(R.id.img_line);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgLine.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.center_view);
            imgLine.setLayoutParams(layoutParams);
        }

        // Missing "type" or "time" keys give null from the map, and the view then shows no text.
        helper.setText(R.id.tv_status, item.get("type"))
                .setText(R.id.tv_time, item.get("time"));
    }


}
