/*
 * Binds the IncidentrowsBean entries of the total-history response into
 * recycler_integral_history_total, one row per scoring rule with its signed score. It uses the
 * same layout and the same sign styling as the public-side adapter, so both lists look alike while
 * taking different bean types.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MyIntegralHistoryTotalBean1;

/**
 * @Describe: 我的积分 -- 历史流水 监管
 */
public class IntegralHistoryAdministrationAdapter extends BaseQuickAdapter<MyIntegralHistoryTotalBean1.DataBean.IncidentrowsBean, BaseViewHolder> {


    public IntegralHistoryAdministrationAdapter() {
        super(R.layout.recycler_integral_history_total);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyIntegralHistoryTotalBean1.DataBean.IncidentrowsBean item) {

        fillAdministrationItem(helper, item);
    }

    protected void fillAdministrationItem(BaseViewHolder holder, MyIntegralHistoryTotalBean1.DataBean.IncidentrowsBean bean) {

        holder.setText(R.id.tv_title, bean.getScoreRuleName());

        // A "-" anywhere in the score text marks it negative, and it is shown unchanged in red.
        // Otherwise "+" is prefixed in blue, so "12" shows as "+12".
        TextView tv_point = holder.getView(R.id.tv_point);
        //正负
        if (bean.getTotalScore().contains("-")) {
            tv_point.setText(bean.getTotalScore());
            tv_point.setTextColor(Color.parseColor("#EE2F2F"));
        } else {
            tv_point.setText("+" + bean.getTotalScore());
            tv_point.setTextColor(Color.parseColor("#14ABF2"));
        }

    }
}
