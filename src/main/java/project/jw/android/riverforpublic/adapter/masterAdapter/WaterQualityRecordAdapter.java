/*
 * Fills a water quality record row with five labelled lines: reach, source, instrument, current
 * category and monitoring time.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.WaterQualityBean;

public class WaterQualityRecordAdapter extends BaseQuickAdapter<WaterQualityBean.RowsBean, BaseViewHolder> {

    public WaterQualityRecordAdapter() {
        super(R.layout.recycler_item_water_quality_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaterQualityBean.RowsBean item) {
        bindWaterQualityItem(helper, item);
    }

    protected void bindWaterQualityItem(BaseViewHolder holder, WaterQualityBean.RowsBean item) {
        // Each label is joined to its raw value by string concatenation, so a null field shows as
        // "null" after the label, for example "来源:null".
        holder.setText(R.id.tv_reachName, "河段名称:" + item.getReach())
                .setText(R.id.tv_source, "来源:" + item.getSource())
                .setText(R.id.tv_instrument, "监测仪器:" + item.getWaterQualityInstrument())
                .setText(R.id.tv_quality, "当前水质:" + item.getCategory())
                .setText(R.id.tv_time, "监测时间:" + item.getMonitorTime());
    }
}
