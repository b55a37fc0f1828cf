/*
 * Binds each nested ListBean from WaterListByWaterNameBean to a row with its water name and
 * address. It reuses the row layout and view ids of WaterListByLonLatAdapter, so results from
 * either source look the same.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.WaterListByWaterNameBean;

public class WaterListByWaterNameAdapter extends BaseQuickAdapter<WaterListByWaterNameBean.DataBean.ListBean, BaseViewHolder> {
    public WaterListByWaterNameAdapter() {
        // The layout is shared, so changing its ids affects both adapters.
        super(R.layout.recycler_item_water_by_lonlat_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaterListByWaterNameBean.DataBean.ListBean item) {
        bindWaterByName(helper,item);
    }

    protected void bindWaterByName(BaseViewHolder helper, WaterListByWaterNameBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_waterName,item.getWaterName())
                .setText(R.id.tv_address,item.getAddress());
    }
}
