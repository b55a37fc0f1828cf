/*
 * Lists lake patrols in progress, showing labeled name, start time and length. The trajectory and
 * end-patrol buttons are registered as child clicks for the host to handle.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectLakeRecordBean;

public class InspectingLakeListAdapter extends BaseQuickAdapter<InspectLakeRecordBean.RowsBean, BaseViewHolder> {
    public InspectingLakeListAdapter() {
        super(R.layout.recycler_item_inspecting_lake_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectLakeRecordBean.RowsBean item) {
        bindInspectingLakeItem(helper, item);
    }

    protected void bindInspectingLakeItem(BaseViewHolder helper, InspectLakeRecordBean.RowsBean item) {
        // Values are concatenated as returned, so length appears unformatted after a label that
        // states kilometres.
        helper.setText(R.id.tv_lakeName, "湖泊名称："+item.getLakeName())
                .setText(R.id.tv_startTime, "巡查开始时间："+item.getStartRealTime())
                .setText(R.id.tv_inspect_length, "巡查长度(KM)："+item.getLength())
                .addOnClickListener(R.id.tv_check_trajectory)
                .addOnClickListener(R.id.tv_end_inspect);

    }
}
