/*
 * Fills each sub-institution row in the institution popup with a display name, preferring
 * institutionName and falling back to name.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InstitutionBean;

/**
 *  用于查看机构界面的PopupWindow的机构下的子机构的适配器
 */
public class CheckSubInstitutionAdapter extends BaseQuickAdapter<InstitutionBean.RowsBean, BaseViewHolder> {

    public CheckSubInstitutionAdapter() {
        super(R.layout.popupwindow_check_institution_new_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, InstitutionBean.RowsBean item) {
        bindSubInstitution(helper, item);
    }

    protected void bindSubInstitution(BaseViewHolder helper, InstitutionBean.RowsBean item) {
        // A null or empty institutionName falls back to name, e.g. institutionName "" with name
        // "X" shows "X"; both branches set the text so a recycled row never keeps an earlier
        // label.
        if (!TextUtils.isEmpty(item.getInstitutionName())){
            helper.setText(R.id.tv_check_institution, item.getInstitutionName());

        }else {
            helper.setText(R.id.tv_check_institution, item.getName());
        }
    }
}
