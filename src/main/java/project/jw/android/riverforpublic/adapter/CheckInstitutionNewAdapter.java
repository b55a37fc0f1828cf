/*
 * Fills each row of an institution popup list with the name field of one institution row bean,
 * using the same row layout and text view as the integral-history variant.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InstitutionBean;

/**
 *  用于查看机构界面的PopupWindow的机构名称下的适配器
 */
public class CheckInstitutionNewAdapter extends BaseQuickAdapter<InstitutionBean.RowsBean, BaseViewHolder> {

    public CheckInstitutionNewAdapter() {
        super(R.layout.popupwindow_check_institution_new_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, InstitutionBean.RowsBean item) {
        bindInstitutionName(helper, item);
    }

    protected void bindInstitutionName(BaseViewHolder helper, InstitutionBean.RowsBean item) {


        // Only name is read here; the sub-institution adapter instead prefers institutionName and
        // falls back to name.
        helper.setText(R.id.tv_check_institution, item.getName());

    }
}
