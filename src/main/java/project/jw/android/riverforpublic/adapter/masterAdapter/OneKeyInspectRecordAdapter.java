/*
 * Binds one-key inspection records, showing the video monitor and the upload time per row. convert
 * casts each raw item to OneKeyInspectBean.RowsBean before bindItem sets both texts.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.OneKeyInspectBean;

/**
 * 一键巡查记录的适配器
 */
public class OneKeyInspectRecordAdapter extends BaseQuickAdapter {
    private Context context;
    private static final int TYPE_FIRST = 0;
    private static final int TYPE_SECOND = 1;
    public OneKeyInspectRecordAdapter(Context context) {
        super(R.layout.recycler_item_one_key_inspect_record);
        this.context = context;
    }

    /**
     * 填充数据
     */
    protected void bindItem(BaseViewHolder helper, OneKeyInspectBean.RowsBean item) {
        // Both values are passed through as they come from the bean, with no empty check, so a
        // recycled row always gets both texts replaced.
        helper.setText(R.id.tv_videoMonitor, item.getVideoMonitor())
                .setText(R.id.tv_time, item.getUploadtime());
    }
      @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Only defers to the base adapter's detach handling.
        super.onDetachedFromRecyclerView(recyclerView);
     }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (OneKeyInspectBean.RowsBean) item);
    }
}
