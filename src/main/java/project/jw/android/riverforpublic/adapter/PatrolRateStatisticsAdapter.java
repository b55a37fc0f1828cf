/*
 * Lists each water body's patrol rate for a month. The percentage is shown, and the change is
 * drawn with a colour, an arrow icon and an absolute value picked by the sign of the change. The
 * month label comes from a field that must be set with setMonth before rows bind.
 */
package project.jw.android.riverforpublic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PatrolRateStatisticsBean;

/**
 * 功能描述：巡河率统计列表
 */
public class PatrolRateStatisticsAdapter extends BaseQuickAdapter<PatrolRateStatisticsBean.DataBean.ReachReportListBean,BaseViewHolder> {

    /**
     * Read on every bind. If it changes, it appears on rows only after they rebind.
     */
    private String month; //巡河率统计的月份

    public void setMonth(String month){
        this.month = month;
    }

    /**
     * Uses the patrol rate row layout and starts with no data.
     */
    public PatrolRateStatisticsAdapter() {
        super(R.layout.recycler_item_patrol_rate_statistics);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolRateStatisticsBean.DataBean.ReachReportListBean item) {
        bindPatrolRate(helper,item);
    }

    /**
     * 设置巡河率数据
     */
    protected void bindPatrolRate(BaseViewHolder helper, PatrolRateStatisticsBean.DataBean.ReachReportListBean item){
        // "%" is appended to the raw value. For example, 85.5 shows as "85.5%".
        helper.setText(R.id.tv_name,item.getWaterName())
                .setText(R.id.tv_patrol_rate,item.getThisMonthProportion()+"%");
        TextView tvPatrolRateChange = (TextView) helper.getView(R.id.tv_patrol_rate_change);
        ImageView ivPatrolRateChange = (ImageView) helper.getView(R.id.iv_patrol_rate_change);
        // The value from getLastMonthProportion is treated as the change. Its sign picks the
        // colour and icon.
        double score = item.getLastMonthProportion();
        if(score > 0.0){
            tvPatrolRateChange.setTextColor(mContext.getResources().getColor(R.color.report_rise_color));
            ivPatrolRateChange.setBackgroundResource(R.mipmap.icon_rise);
            tvPatrolRateChange.setText(score+"%");
        }else if(score < 0.0){
            // Only the size is shown, because the icon shows the direction. For example, -3.0
            // shows as "3.0%" with the decline icon.
            score = Math.abs(score);
            tvPatrolRateChange.setTextColor(mContext.getResources().getColor(R.color.report_decline_color));
            ivPatrolRateChange.setBackgroundResource(R.mipmap.icon_decline);
            tvPatrolRateChange.setText(score+"%");
        }else {
            tvPatrolRateChange.setTextColor(mContext.getResources().getColor(R.color.report_unchange_color));
            ivPatrolRateChange.setBackgroundResource(R.mipmap.icon_unchanged);
            tvPatrolRateChange.setText("");
        }
        // The month is placed before the label. For example, month "5" gives "5月巡河率".
        helper.setText(R.id.tv_monthTime,month+"月巡河率");
    }
}
