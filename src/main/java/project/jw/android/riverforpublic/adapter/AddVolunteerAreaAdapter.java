/*
 * Shows each selected institution as a volunteer-area row that holds its name and a delete
 * control. The host screen receives delete taps through the adapter's item-child click listener.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SelectedInstitutionBean;

public class AddVolunteerAreaAdapter extends BaseQuickAdapter<SelectedInstitutionBean, BaseViewHolder> {

    public AddVolunteerAreaAdapter() {
        super(R.layout.recycler_item_add_volunteer_area);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectedInstitutionBean item) {
        bindVolunteerArea(helper, item);
    }

    /**
     * A null or empty name is shown as an empty string. The delete view is registered as a child
     * click, so a tap reaches the item-child listener with the row position.
     */
    protected void bindVolunteerArea(BaseViewHolder holder, SelectedInstitutionBean item) {
        holder.setText(R.id.tv_volunteer_area_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName())
              .addOnClickListener(R.id.tv_delete_volunteer_area);
    }
}
