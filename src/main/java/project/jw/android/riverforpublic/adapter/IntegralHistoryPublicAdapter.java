/*
 * Binds the PublicrowsBean entries of the total-history response into
 * recycler_integral_history_total, one row per scoring rule with its signed score. It uses the
 * same layout and sign styling as the supervision-side adapter, differing only in the bean type it
 * accepts.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MyIntegralHistoryTotalBean1;

/**
 * @Describe: 我的积分 -- 历史流水 公众
 */
public class IntegralHistoryPublicAdapter extends BaseQuickAdapter<MyIntegralHistoryTotalBean1.DataBean.PublicrowsBean,BaseViewHolder> {


    public IntegralHistoryPublicAdapter() {
        super(R.layout.recycler_integral_history_total);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyIntegralHistoryTotalBean1.DataBean.PublicrowsBean item) {

        fillPublicItem(helper,item);
    }

    protected void fillPublicItem(BaseViewHolder holder, MyIntegralHistoryTotalBean1.DataBean.PublicrowsBean bean) {

        holder.setText(R.id.tv_title, bean.getScoreRuleName());

        // Any "-" in the score text selects red and leaves the text as is. Other values get a "+"
        // prefix in blue, so "8" shows as "+8" and "0" as "+0".
        TextView tv_point = holder.getView(R.id.tv_point);
        //正负
        if (bean.getTotalScore().contains("-")){
            tv_point.setText(bean.getTotalScore());
            tv_point.setTextColor(Color.parseColor("#EE2F2F"));
        }else {
            tv_point.setText("+" + bean.getTotalScore());
            tv_point.setTextColor(Color.parseColor("#14ABF2"));
        }
    }
}
