/*
 * List adapter that inflates recycler_item_announcement_sign_list for each row; convert casts
 * every item to AnnouncementListBean.RowsBean, so the list must hold only that type or binding
 * throws ClassCastException.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AnnouncementListBean;

public class AnnouncementSignListAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public AnnouncementSignListAdapter() {
        super(R.layout.recycler_item_announcement_sign_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Object item) {
        final AnnouncementListBean.RowsBean bean = (AnnouncementListBean.RowsBean) item;
    }
}
