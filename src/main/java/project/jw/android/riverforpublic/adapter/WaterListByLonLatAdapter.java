/*
 * Binds each WaterListByLonLatBean.DataBean to a row showing its water name and address.
 * WaterListByWaterNameAdapter uses the same row layout, so the two lists look alike.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.WaterListByLonLatBean;

public class WaterListByLonLatAdapter extends BaseQuickAdapter<WaterListByLonLatBean.DataBean, BaseViewHolder> {
    public WaterListByLonLatAdapter() {
        super(R.layout.recycler_item_water_by_lonlat_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaterListByLonLatBean.DataBean item) {
        bindWaterByLonLat(helper,item);
    }

    protected void bindWaterByLonLat(BaseViewHolder helper, WaterListByLonLatBean.DataBean item) {
        // setText returns the holder, which lets the two calls be chained.
        helper.setText(R.id.tv_waterName,item.getWaterName())
                .setText(R.id.tv_address,item.getAddress());
    }
}
