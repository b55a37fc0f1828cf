/*
 * Binds each DepartmentListBean.RowsBean to the single-line item layout by writing its department
 * name into tv_name. convert is the BaseQuickAdapter hook and forwards to bindDepartment.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.DepartmentListBean;

public class NWDepartmentListAdapter extends BaseQuickAdapter<DepartmentListBean.RowsBean, BaseViewHolder> {

    /**
     * NWCompanyListAdapter uses the same layout, so both lists look alike and share the tv_name
     * id.
     */
    public NWDepartmentListAdapter() {
        super(R.layout.recycler_item_single_line);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentListBean.RowsBean item) {
        bindDepartment(helper, item);
    }

    /**
     * 属性绑定
     *
     * @param helper
     * @param item
     */
    protected void bindDepartment(BaseViewHolder helper, DepartmentListBean.RowsBean item) {
        helper.setText(R.id.tv_name, item.getDepartment());
    }
}
