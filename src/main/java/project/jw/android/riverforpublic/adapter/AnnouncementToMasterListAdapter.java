/*
 * List adapter for recycler_item_announcement_to_master rows; each item is cast to
 * AnnouncementListBean.RowsBean in convert, so any other element type throws ClassCastException
 * while binding.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AnnouncementListBean;

public class AnnouncementToMasterListAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public AnnouncementToMasterListAdapter() {
        super(R.layout.recycler_item_announcement_to_master);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Object item) {
        final AnnouncementListBean.RowsBean bean = (AnnouncementListBean.RowsBean) item;

    }
}
