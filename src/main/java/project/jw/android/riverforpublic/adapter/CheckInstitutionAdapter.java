/*
 * Binds one row of the institution picker popup, showing only the institution's name from getName
 * in a single text view. convert passes each item straight to bindInstitution.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InstitutionBean;

/**
 * 选择所属机构adapter
 */

public class CheckInstitutionAdapter extends BaseQuickAdapter<InstitutionBean.RowsBean, BaseViewHolder> {

    public CheckInstitutionAdapter() {
        super(R.layout.popupwindow_check_institution_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, InstitutionBean.RowsBean item) {
        bindInstitution(helper,item);
    }

    protected void bindInstitution(BaseViewHolder helper, InstitutionBean.RowsBean bean) {
        helper.setText(R.id.tv_check_institution, bean.getName());
    }

}
