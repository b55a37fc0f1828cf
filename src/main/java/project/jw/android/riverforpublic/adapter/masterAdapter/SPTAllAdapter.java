/*
 * Binds each record of the full four-platform list into the same recycler_item_spt layout as
 * SPTAdapter, with "其他" shown for a null or empty task type. A tap on the progress icon is passed
 * on as an item click.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.FourAllInformBean;

/**
 * 四平台变化全部列表适配器
 */
public class SPTAllAdapter extends BaseQuickAdapter<FourAllInformBean.RowsBean, BaseViewHolder> {
    public SPTAllAdapter(List<FourAllInformBean.RowsBean> data) {
        super(R.layout.recycler_item_spt, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FourAllInformBean.RowsBean item) {
        bindAllInformItem(helper,item);
    }

    /**
     * 绑定列表数据
     */
    protected void bindAllInformItem(final BaseViewHolder holder, FourAllInformBean.RowsBean item){
        final String type= item.getTaskType();
        holder.setText(R.id.name, item.getOutWorker())
               .setText(R.id.topic,TextUtils.isEmpty(type)?"其他":type)
               .setText(R.id.time, item.getIssueTime())
               .setText(R.id.level, item.getClevel())
               .setText(R.id.status, item.getTaskStatus());

        // The item click listener is fetched when the icon is tapped, with the holder's current
        // position, so whatever listener is set at that moment receives the tap.
        holder.getView(R.id.img_progress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseQuickAdapter.OnItemClickListener onItemClickListener = getOnItemClickListener();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(SPTAllAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
    }
}
