/*
 * Binds one score row of the annual performance report into a recycler item: water name, score and
 * two rankings. convert hands each item to bindPointsStatistics, which rewrites non-empty rankings
 * as rank text and then sets all four views in one chained call.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AnnualPerformanceReportBean;

public class AnnualPerformancePointsStatisticsAdapter extends BaseQuickAdapter<AnnualPerformanceReportBean.DataBean.ScoreJsonArrayBean, BaseViewHolder> {



    public AnnualPerformancePointsStatisticsAdapter() {
        super(R.layout.recycler_item_annual_performance_points_statistics);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnnualPerformanceReportBean.DataBean.ScoreJsonArrayBean item) {
        bindPointsStatistics(helper,item);
    }

    protected void bindPointsStatistics(BaseViewHolder helper,AnnualPerformanceReportBean.DataBean.ScoreJsonArrayBean bean){

        // A null or empty ranking is left as is rather than wrapped, so no bare "第名" appears;
        // otherwise a value such as "3" becomes "第3名".
        String scoreRankingAllLevel = bean.getScoreRankingAllLevel();
        if (!TextUtils.isEmpty(scoreRankingAllLevel))
            scoreRankingAllLevel = String.format("第%s名",scoreRankingAllLevel);


        String scoreRankingOneLevel = bean.getScoreRankingOneLevel();
        if (!TextUtils.isEmpty(scoreRankingOneLevel))
            scoreRankingOneLevel = String.format("第%s名",scoreRankingOneLevel);


        // Both ranking views get the possibly rewritten local strings, not the raw bean values.
        helper.setText(R.id.tv_waterName,bean.getWaterName())
                .setText(R.id.tv_green_currency_points,bean.getScore())
                .setText(R.id.tv_city_river,scoreRankingAllLevel)
                .setText(R.id.tv_peer_master,scoreRankingOneLevel);
    }
}
