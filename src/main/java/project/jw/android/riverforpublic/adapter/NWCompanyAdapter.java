/*
 * Binds each NWCompanyBean.RowsBean row to a recycler_item_company item and shows only its company
 * name in tv_check_institution. BaseQuickAdapter inflates the layout and calls convert for each
 * bound position, and convert forwards to bindCompanyName.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWCompanyBean;

public class NWCompanyAdapter extends BaseQuickAdapter<NWCompanyBean.RowsBean, BaseViewHolder> {

    /**
     * BaseQuickAdapter inflates this layout for each row view holder.
     */
    public NWCompanyAdapter() {
        super(R.layout.recycler_item_company);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWCompanyBean.RowsBean item) {
        bindCompanyName(helper, item);
    }

    /**
     * 属性绑定
     *
     * @param helper
     * @param item
     */
    protected void bindCompanyName(BaseViewHolder helper, NWCompanyBean.RowsBean item) {
        helper.setText(R.id.tv_check_institution, item.getCompanyName());
    }
}
