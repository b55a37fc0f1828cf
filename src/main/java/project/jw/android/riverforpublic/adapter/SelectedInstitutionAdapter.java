/*
 * Lists already-chosen institutions as plain name rows, reusing the institution-selection item
 * layout so chosen and available entries look alike.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SelectedInstitutionBean;

public class SelectedInstitutionAdapter extends BaseQuickAdapter<SelectedInstitutionBean,BaseViewHolder> {
    public SelectedInstitutionAdapter(){
        super(R.layout.recycler_item_select_institution);
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectedInstitutionBean data) {
        bindSelectedInstitutionItem(holder,data);
    }

    protected void bindSelectedInstitutionItem(BaseViewHolder holder, SelectedInstitutionBean item){
        // Only the name is bound, and the bean itself is the row type rather than a nested rows
        // class.
        holder.setText(R.id.tv_check_institution,item.getName());
    }
}
