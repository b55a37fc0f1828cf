/*
 * Lists river patrols in progress, showing labeled reach name, start time and length. The
 * trajectory and end-patrol buttons are registered as child clicks.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectRecordBean;

public class InspectingListAdapter extends BaseQuickAdapter<InspectRecordBean.RowsBean, BaseViewHolder> {
    public InspectingListAdapter() {
        super(R.layout.recycler_item_inspecting_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectRecordBean.RowsBean item) {
        bindInspectingItem(helper, item);
    }

   protected void bindInspectingItem(BaseViewHolder helper, InspectRecordBean.RowsBean item){
    // Each value is concatenated after its Chinese label unchanged; the length label already
    // states kilometres.
    helper.setText(R.id.tv_reachName, "河段名称："+item.getReachName())
            .setText(R.id.tv_startTime, "巡河开始时间："+item.getStartRealTime())
            .setText(R.id.tv_inspect_length, "巡河长度(KM)："+item.getLength())
            .addOnClickListener(R.id.tv_check_trajectory)
            .addOnClickListener(R.id.tv_end_inspect);
    }
}
