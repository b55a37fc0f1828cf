/*
 * Binds each scoring rule of an integral warning response into one list row: rule name,
 * description, a signed score, and a circular badge background chosen by the rule's state. Row
 * backgrounds alternate in pairs of rows rather than row by row.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralWarningBean;

public class IntegralWarningAdapter extends BaseQuickAdapter<IntegralWarningBean.DataBean.RuleListBean, BaseViewHolder> {

    public IntegralWarningAdapter() {
        super(R.layout.recycler_item_integral_warning);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralWarningBean.DataBean.RuleListBean item) {
        bindRule(helper, item);
    }

    protected void bindRule(BaseViewHolder helper, IntegralWarningBean.DataBean.RuleListBean item) {
        View rl_background = helper.getView(R.id.rl_background);
        // Integer division groups positions in pairs. Positions 0 and 1 give 0, which is even and
        // gets the first color. Positions 2 and 3 give 1, which is odd and gets the second color.
        // Positions 4 and 5 give 2, the first color again.
        if ((helper.getAdapterPosition() / 2) % 2 == 0) {
            rl_background.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            rl_background.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }

        helper.setText(R.id.tv_rule_name, item.getRuleName())
                .setText(R.id.tv_rule_detail, item.getDescription());

        TextView tvPoints = (TextView) helper.getView(R.id.tv_points);
        int score = item.getScore();
        // Only positive scores get an added plus sign: 5 shows "+5", 0 shows "0", and -3 already
        // carries its minus and shows "-3".
        if (score > 0) {
            tvPoints.setText("+" + score);
        } else {
            tvPoints.setText(String.valueOf(score));
        }

        String ruleState = item.getRuleState();
        // Only the states "1", "2" and "3" set a badge background. Any other value, including
        // null, sets none, so the view keeps whatever background it already had.
        if ("1".equals(ruleState)) {
            tvPoints.setBackgroundResource(R.drawable.shape_circular_bg_41bb18);
        } else if ("2".equals(ruleState)) {
            tvPoints.setBackgroundResource(R.drawable.shape_circular_bg_ff9b0d);
        } else if ("3".equals(ruleState)) {
            tvPoints.setBackgroundResource(R.drawable.shape_circular_bg_f22a2a);
        }
    }
}
