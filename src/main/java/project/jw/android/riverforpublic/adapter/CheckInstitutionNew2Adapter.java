/*
 * Binds one row of the newer institution picker layout. It uses the same InstitutionBean rows as
 * the other picker but reads getInstitutionName instead of getName into its single text view.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InstitutionBean;

/**
 * 选择所属机构adapter
 */

public class CheckInstitutionNew2Adapter extends BaseQuickAdapter<InstitutionBean.RowsBean, BaseViewHolder> {

    public CheckInstitutionNew2Adapter() {
        super(R.layout.popupwindow_check_institution_new_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, InstitutionBean.RowsBean item) {
        bindInstitutionNew(helper,item);
    }

    protected void bindInstitutionNew(BaseViewHolder helper, InstitutionBean.RowsBean bean) {
        helper.setText(R.id.tv_check_institution, bean.getInstitutionName());
    }

}
