/*
 * Binds each statistics row to four columns: institution, monitoring point count, the
 * getWaterQualitySixCount value and the getPercentageWaterQSix value. Each column shows the string
 * the bean provides, unchanged.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.WaterQualityStatisticsListBean;

public class WaterQualityStatisticsAdapter extends BaseQuickAdapter<WaterQualityStatisticsListBean.RowsBean,BaseViewHolder> {
    public WaterQualityStatisticsAdapter() {
        super(R.layout.recycler_item_water_quality_statistics_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaterQualityStatisticsListBean.RowsBean item) {
        bindStatistics(helper,item);
    }

    protected void bindStatistics(BaseViewHolder helper, WaterQualityStatisticsListBean.RowsBean item) {
        // Each value goes through TextUtils.isEmpty first, so a null or empty value shows as an
        // empty cell and null never reaches setText.
        helper.setText(R.id.tv_institution, TextUtils.isEmpty(item.getInstitution()) ? "" : item.getInstitution())
                .setText(R.id.tv_monitor_point, TextUtils.isEmpty(item.getWaterQualityCount()) ? "" : item.getWaterQualityCount())
                .setText(R.id.tv_report_point, TextUtils.isEmpty(item.getWaterQualitySixCount()) ? "" : item.getWaterQualitySixCount())
                .setText(R.id.tv_report_ratio, TextUtils.isEmpty(item.getPercentageWaterQSix()) ? "" : item.getPercentageWaterQSix());
    }
}
