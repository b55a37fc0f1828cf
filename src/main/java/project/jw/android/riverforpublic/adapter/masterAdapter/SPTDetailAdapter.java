/*
 * Lists four-platform event statuses in single-text rows and also uses the item click listener to
 * signal that the last row has been bound.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.FourPlatformDetailBean;

/**
 * 四平台详情列表适配器
 */
public class SPTDetailAdapter extends BaseQuickAdapter<FourPlatformDetailBean.RowsBean, BaseViewHolder> {
    public SPTDetailAdapter(@Nullable List<FourPlatformDetailBean.RowsBean> data) {
        super(R.layout.recycler_item_single_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FourPlatformDetailBean.RowsBean item) {
        bindDetailItem(helper, item);
    }

    protected void bindDetailItem(BaseViewHolder holder, FourPlatformDetailBean.RowsBean item) {
        holder.setText(R.id.tv_source, item.getEventStatus());
        // During convert this is the position being bound; comparing it with getItemCount() - 1
        // selects the last row, for example index 4 when there are 5 rows.
        int position = holder.getAdapterPosition();
        //绑定到最后一项时通知条目点击监听
        if (position == getItemCount() - 1) {
            // The listener receives ll_main instead of a tapped view and fires on every bind of
            // the last row, including when it scrolls back into view; nothing fires if the layout
            // lacks ll_main or no listener is set.
            View view = holder.getView(R.id.ll_main);
            if (view == null) return;
            OnItemClickListener listener = getOnItemClickListener();
            if (listener != null)
                listener.onItemClick(this, view, position);
        }

    }
}
