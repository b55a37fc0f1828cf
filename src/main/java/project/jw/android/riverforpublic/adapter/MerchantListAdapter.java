/*
 * Binds a merchant list row that shows only the merchant name in a shared single-line layout, and
 * convert forwards each item to fillMerchantItem.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MerchantListBean;

public class MerchantListAdapter extends BaseQuickAdapter<MerchantListBean.DataBean,BaseViewHolder> {

    public MerchantListAdapter() {
        super(R.layout.recycler_item_single_line);
    }

    @Override
    protected void convert(BaseViewHolder helper, MerchantListBean.DataBean item) {
        fillMerchantItem(helper,item);
    }

    protected void fillMerchantItem(BaseViewHolder helper, MerchantListBean.DataBean item){
        // Only tv_name is set, so any other view in recycler_item_single_line keeps its layout
        // defaults.
        helper.setText(R.id.tv_name,item.getName());
    }
}
