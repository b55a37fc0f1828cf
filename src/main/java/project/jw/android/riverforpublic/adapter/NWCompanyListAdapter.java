/*
 * Binds each CompanyListBean.RowsBean to the shared single-line item layout and writes the company
 * name into tv_name. BaseQuickAdapter calls convert for each bound position, and convert only
 * forwards to bindCompanyListItem.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.CompanyListBean;

public class NWCompanyListAdapter extends BaseQuickAdapter<CompanyListBean.RowsBean, BaseViewHolder> {

    /**
     * NWDepartmentListAdapter uses the same recycler_item_single_line layout, so tv_name must stay
     * the id that both adapters write into.
     */
    public NWCompanyListAdapter() {
        super(R.layout.recycler_item_single_line);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyListBean.RowsBean item) {
        bindCompanyListItem(helper, item);
    }

    /**
     * 属性绑定
     *
     * @param helper
     * @param item
     */
    protected void bindCompanyListItem(BaseViewHolder helper, CompanyListBean.RowsBean item) {
        helper.setText(R.id.tv_name, item.getCompanyName());
    }
}
