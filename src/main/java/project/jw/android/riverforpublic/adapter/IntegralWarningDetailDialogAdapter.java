/*
 * Binds score detail entries for a dialog list. It prefers display-ready text where the bean
 * supplies it and hides optional fields that are empty. The row title falls back from reach name
 * to lake name, and the outworker and time views collapse when their values are missing.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralWarningDetailDialogBean;

public class IntegralWarningDetailDialogAdapter extends BaseQuickAdapter<IntegralWarningDetailDialogBean.DataBean, BaseViewHolder> {

    public IntegralWarningDetailDialogAdapter() {
        super(R.layout.recycler_item_integral_warning_detail_dialog);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralWarningDetailDialogBean.DataBean item) {
        bindDetail(helper, item);
    }

    protected void bindDetail(BaseViewHolder helper, IntegralWarningDetailDialogBean.DataBean item) {
        TextView tvPoints = (TextView) helper.getView(R.id.tv_points);
        String showScore = item.getShowScore();
        String score = item.getScore();
        // showScore takes priority for the text. The raw score is shown only when showScore is
        // null or empty.
        if (!TextUtils.isEmpty(showScore)) {
            tvPoints.setText(showScore);
        } else {
            tvPoints.setText(score);
        }

        // Color is decided from the raw score even when showScore supplies the text, so score must
        // be non-null here. A row with showScore set and score "-1" is still red.
        if (!score.contains("-")) {
            tvPoints.setTextColor(Color.parseColor("#009AFF"));
        } else {
            tvPoints.setTextColor(Color.parseColor("#FF0000"));
        }

        String reachName = item.getReachName();
        // When reachName is empty, the lake name is shown even if it is itself null or empty.
        if (!TextUtils.isEmpty(reachName)) {
            helper.setText(R.id.tv_rule_name, reachName);
        } else {
            helper.setText(R.id.tv_rule_name, item.getLakeName());
        }

        TextView tvOutworker = (TextView) helper.getView(R.id.tv_outworker);
        String employeeName = item.getEmployeeName();
        // Visibility is set in both branches, so a recycled row that last hid or showed this view
        // is reset for the current item.
        if (TextUtils.isEmpty(employeeName)) {
            tvOutworker.setVisibility(View.GONE);
        } else {
            tvOutworker.setVisibility(View.VISIBLE);
            tvOutworker.setText(employeeName);
        }

        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        String createTime = item.getCreateTime();
        // Same reset as the outworker view. GONE removes the time from layout entirely instead of
        // leaving a blank gap.
        if (TextUtils.isEmpty(createTime)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setText(createTime);
            tvTime.setVisibility(View.VISIBLE);
        }

    }
}
