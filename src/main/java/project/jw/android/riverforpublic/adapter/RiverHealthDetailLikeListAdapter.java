/*
 * Binds each like entry's employee name and creation time into a row; convert forwards to
 * bindItem, and the adapter keeps no state.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RiverHealthBean;

public class RiverHealthDetailLikeListAdapter extends BaseQuickAdapter<RiverHealthBean.RowsBean, BaseViewHolder> {

    public RiverHealthDetailLikeListAdapter() {
        super(R.layout.recycler_item_river_health_detail_like_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RiverHealthBean.RowsBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, RiverHealthBean.RowsBean bean) {
        // TextUtils.isEmpty covers null, so setText always gets a string here, blank when the
        // value is missing.
        holder.setText(R.id.tv_name, TextUtils.isEmpty(bean.getEmployeeName()) ? "" : bean.getEmployeeName())
                .setText(R.id.tv_time, TextUtils.isEmpty(bean.getCreateTime()) ? "" : bean.getCreateTime());
    }
}
