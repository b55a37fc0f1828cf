/*
 * Shows sub-institution options as single-line rows in the shared institution-selection layout,
 * writing each row's name into its one text view.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InstitutionBean;

public class SelectSubInstitutionAdapter extends BaseQuickAdapter<InstitutionBean.RowsBean,BaseViewHolder> {
    public SelectSubInstitutionAdapter(){
        super(R.layout.recycler_item_select_institution);
    }

    @Override
    protected void convert(BaseViewHolder holder, InstitutionBean.RowsBean data) {
        bindInstitutionItem(holder,data);
    }

    protected void bindInstitutionItem(BaseViewHolder holder, InstitutionBean.RowsBean item){
        // The area and selected-institution adapters write to the same view id, since all three
        // share this item layout.
        holder.setText(R.id.tv_check_institution,item.getName());
    }
}
