/*
 * Fills each water level record row with four labelled texts: reach name, current level, warning
 * level and monitoring time. Each text is a fixed Chinese label followed by the item's value.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.WaterLevelRecordListBean;

public class WaterLevelRecordListAdapter extends BaseQuickAdapter<WaterLevelRecordListBean.RowsBean,BaseViewHolder> {
    public WaterLevelRecordListAdapter() {
        super(R.layout.recycler_item_water_level_record_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaterLevelRecordListBean.RowsBean item) {
        bindWaterLevelRecord(helper,item);
    }

    protected void bindWaterLevelRecord(BaseViewHolder helper, WaterLevelRecordListBean.RowsBean item) {
        // Each label and value are joined as a string, so a level of 3.2 shows as 当前水位:3.2.
        helper.setText(R.id.tv_reachName,"河段名称:"+item.getReach())
                .setText(R.id.tv_waterLevel,"当前水位:"+item.getLevel())
                .setText(R.id.tv_waterLevelMax,"警戒水位:"+item.getLevelMax())
                .setText(R.id.tv_time,"监测时间:"+item.getCreateTime());
    }
}
