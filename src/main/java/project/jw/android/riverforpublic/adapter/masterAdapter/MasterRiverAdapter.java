/*
 * Shows one river reach name per row from a list supplied at construction. The base adapter is
 * raw, so convert casts every item to RowsBean, and each item in the list must be of that type.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RowsBean;

/**
 * 河段列表的adapter
 */

public class MasterRiverAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (RowsBean) item);
    }


    public MasterRiverAdapter(@Nullable List data) {
        super(R.layout.recycler_item_my_river, data);
    }

    protected void bindItem(BaseViewHolder helper,RowsBean item) {
        helper.setText(R.id.tv_riverName, item.getReachName());
    }
}
