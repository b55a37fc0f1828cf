/*
 * Minimal reach list: convert casts each item to RowsBean, and bindReach writes only the reach
 * name into the content text view of the reach item layout.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RowsBean;

public class ReachAdapter extends BaseQuickAdapter{
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        RowsBean bean = (RowsBean) item;
        bindReach(helper, bean);
    }

    public ReachAdapter() {
        super(R.layout.recycler_reach_item);
    }

    protected void bindReach(BaseViewHolder holder, RowsBean bean){
        holder.setText(R.id.tv_content, bean.getReachName());
    }


}
