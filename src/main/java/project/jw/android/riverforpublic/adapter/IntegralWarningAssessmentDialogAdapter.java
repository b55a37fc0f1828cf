/*
 * Binds assessment records for a dialog list: a signed, colored score, the rule name and the
 * creation time. The score arrives as a string, so its sign is judged from the text rather than
 * from a number.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralWarningDetailDialogBean;

public class IntegralWarningAssessmentDialogAdapter extends BaseQuickAdapter<IntegralWarningDetailDialogBean.DataBean, BaseViewHolder> {

    public IntegralWarningAssessmentDialogAdapter() {
        super(R.layout.recycler_item_integral_warning_assessment_dialog);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralWarningDetailDialogBean.DataBean item) {
        bindAssessment(helper, item);
    }

    protected void bindAssessment(BaseViewHolder helper, IntegralWarningDetailDialogBean.DataBean item) {
        TextView tvPoints = (TextView) helper.getView(R.id.tv_points);
        String score = item.getScore();
        // A score string with no minus sign anywhere is treated as a gain: "2" becomes "+2" in the
        // blue color, while "-2" is shown as given in red. The score must be non-null because
        // contains is called on it directly.
        if (!score.contains("-")) {
            tvPoints.setText("+" + score);
            tvPoints.setTextColor(Color.parseColor("#009AFF"));
        } else {
            tvPoints.setText(String.valueOf(score));
            tvPoints.setTextColor(Color.parseColor("#FF0000"));
        }

        helper.setText(R.id.tv_rule_name, item.getRuleName())
                .setText(R.id.tv_time, item.getCreateTime());
    }
}
