/*
 * Binds score-history rows into recycler_integral_history_list, showing rule name, creation time
 * and a signed, colour-coded score. The time column's visibility follows the adapter-wide
 * timeFlag, which the host changes through setTimeFlag. The flag is read on every bind, so a
 * change affects rows as they are next bound.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralHistoryBean;

/**
 * @Describe: 积分流水历史详情
 */
public class IntegralHistoryAdapter extends BaseQuickAdapter<IntegralHistoryBean.DataBean.RowsBean, BaseViewHolder> {


    //时间
    String timeFlag = "1";

    public IntegralHistoryAdapter() {
        super(R.layout.recycler_integral_history_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralHistoryBean.DataBean.RowsBean item) {

        fillHistoryItem(helper, item);
    }

    protected void fillHistoryItem(BaseViewHolder holder, IntegralHistoryBean.DataBean.RowsBean bean) {
        holder.setText(R.id.tv_title, bean.getScoreRuleName())
                .setText(R.id.tv_time, bean.getCreateTime());

        // A non-empty timeFlag (default "1") shows the time. TextUtils.isEmpty treats both null
        // and "" as empty, and either hides it.
        TextView tv_time = holder.getView(R.id.tv_time);

        //是否隐藏时间
        if (!TextUtils.isEmpty(timeFlag)) {
            tv_time.setVisibility(View.VISIBLE);
        } else {
            tv_time.setVisibility(View.GONE);
        }

        // The sign is detected from the text: any "-" selects red and the score is shown
        // unchanged, otherwise "+" is prefixed in blue. For example, "-3" stays "-3" in red, while
        // "5" becomes "+5" and "0" becomes "+0". The unit label takes the same colour as the
        // number.
        TextView tv_point = holder.getView(R.id.tv_point);
        TextView tv_unit = holder.getView(R.id.tv_unit);
        //正负
        if (bean.getTotalScore().contains("-")) {
            tv_point.setText(bean.getTotalScore());
            tv_point.setTextColor(Color.parseColor("#EE2F2F"));
            tv_unit.setTextColor(Color.parseColor("#EE2F2F"));
        } else {
            tv_point.setText("+" + bean.getTotalScore());
            tv_point.setTextColor(Color.parseColor("#14ABF2"));
            tv_unit.setTextColor(Color.parseColor("#14ABF2"));
        }

    }

    //是否需要时间
    public void setTimeFlag(String timeFlag) {
        // Passing null or "" hides the time on rows bound afterwards; any other value shows it.
        this.timeFlag = timeFlag;
    }
}
