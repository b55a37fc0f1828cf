/*
 * Lists either towns or administrative villages in one row layout. The type field decides which
 * name each item shows, so setType must be called before rows are bound.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWTownVillageListBean;

public class NWSelectTownVillageAdapter extends BaseQuickAdapter<NWTownVillageListBean.RowsBean,BaseViewHolder>{

    /**
     * Holds "town" or "village". Any other value, or null, makes bindTownVillage write nothing.
     */
    private String type;//类型：town,village

    public NWSelectTownVillageAdapter() {
        super(R.layout.recycler_item_select_institution);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWTownVillageListBean.RowsBean item) {
        bindTownVillage(helper,item);
    }

    /**
     * Takes effect only on rows bound after this call. Rows already on screen keep their text
     * until they are rebound.
     */
    public void setType(String type){
        this.type = type;
    }
    public String getType(){
        // Returns "" instead of null, so callers can compare the result without a null check.
        return type == null?"":type;
    }

    /**
     * 设置城镇或行政村数据
     */
    protected void bindTownVillage(BaseViewHolder helper,NWTownVillageListBean.RowsBean item){
        // The literal comes first in equals, so a null type falls through both branches and the
        // text view is left as it was.
        if("town".equals(type)){
            helper.setText(R.id.tv_check_institution,item.getTownName());
        }else if("village".equals(type)){
            helper.setText(R.id.tv_check_institution,item.getAdminiVillageName());
        }

    }

}
