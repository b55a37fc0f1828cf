/*
 * Shows each institution's name in one text view per recycler_item_select_register_institution
 * row. BaseQuickAdapter calls convert once for each bound item, and no click handling is
 * registered here.
 */
package project.jw.android.riverforpublic.adapter.inspect;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.inspect.SelectRegisterInstitutionBean;

public class SelectRegisterInstitutionAdapter extends BaseQuickAdapter<SelectRegisterInstitutionBean.DataBean, BaseViewHolder> {

    public SelectRegisterInstitutionAdapter() {
        super(R.layout.recycler_item_select_register_institution);
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectRegisterInstitutionBean.DataBean bean) {
        holder.setText(R.id.tv_check_institution, bean.getInsName());


    }
}
