/*
 * Fills each row of an institution popup list with the institution name from one integral-history
 * data entry; the library calls convert once per row and convert only hands off to the bind
 * method.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InstitutionMyIntegralHistoryTotalBean1;

/**
 *  用于查看机构的PopupWindow下的适配器，显示机构名称
 */
public class CheckInstitutionNew3Adapter extends BaseQuickAdapter<InstitutionMyIntegralHistoryTotalBean1.DataBean, BaseViewHolder> {

    public CheckInstitutionNew3Adapter() {
        super(R.layout.popupwindow_check_institution_new_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, InstitutionMyIntegralHistoryTotalBean1.DataBean item) {
        bindInstitutionName(helper, item);
    }

    protected void bindInstitutionName(BaseViewHolder helper, InstitutionMyIntegralHistoryTotalBean1.DataBean item) {


        // Reads institutionName rather than name, unlike the other institution adapters that share
        // this row layout.
        helper.setText(R.id.tv_check_institution, item.getInstitutionName());
    }
}
