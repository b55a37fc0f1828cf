/*
 * Binds each four-platform change record to a recycler_item_spt row showing the outside worker,
 * task type, issue time, level and status, and makes the progress icon clickable.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.FourPlatformBean;

/**
 * 四平台变化信息列表适配器
 */
public class SPTAdapter extends BaseQuickAdapter<FourPlatformBean.RowsBean, BaseViewHolder> {
    public SPTAdapter(@Nullable List<FourPlatformBean.RowsBean> data) {
        super(R.layout.recycler_item_spt, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FourPlatformBean.RowsBean item) {
        bindPlatformItem(helper,item);
    }

    /**
     * 四平台变化信息列表
     */
    protected void bindPlatformItem(final BaseViewHolder holder, FourPlatformBean.RowsBean item){
        final String type= item.getTaskType();
        // This listener is replaced by the child click that addOnClickListener registers below, so
        // a tap on img_progress reaches the item child click listener (the plan screen).
        holder.getView(R.id.img_progress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time with the holder's current position, so a
                // listener set after binding is still reached.
                OnItemClickListener onItemClickListener = getOnItemClickListener();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(SPTAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });

        // Each setter returns the holder, so one chain sets all five texts; TextUtils.isEmpty is
        // true for both null and "", so either case shows "其他".
        holder.setText(R.id.name, item.getOutWorker())
                .setText(R.id.topic, TextUtils.isEmpty(type)?"其他":type)
                .setText(R.id.time, item.getIssueTime())
                .setText(R.id.level, item.getClevel())
                .setText(R.id.status, item.getTaskStatus())
                .addOnClickListener(R.id.img_progress);

    }
}
