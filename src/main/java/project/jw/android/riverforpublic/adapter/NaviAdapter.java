package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;

/**
 * Breadcrumb bar of the ledger levels: one name a cell, each after the first led by an arrow.
 */
public class NaviAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public NaviAdapter(List<String> data) {
        super(R.layout.recycler_item_navi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_navi_name, helper.getAdapterPosition() == 0 ? item : " > " + item);
    }
}
