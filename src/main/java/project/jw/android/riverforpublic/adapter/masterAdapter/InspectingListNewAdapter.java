/*
 * Lists patrols in progress of either kind. A record type of "巡湖" selects lake button labels and
 * the lake name; anything else selects river labels and the reach name. Start time and the two
 * click-registered buttons are common to both kinds.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectRecordBean;

public class InspectingListNewAdapter extends BaseQuickAdapter<InspectRecordBean.RowsBean, BaseViewHolder> {

    public InspectingListNewAdapter() {
        super(R.layout.recycler_item_inspecting_list_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectRecordBean.RowsBean item) {
        bindInspectingNewItem(helper, item);
    }

    protected void bindInspectingNewItem(BaseViewHolder helper, InspectRecordBean.RowsBean item) {
        // The continue and end buttons get their labels here. Only the end button, together with
        // trajectory, is registered for child clicks below.
        TextView tvContinueInspect = helper.getView(R.id.tv_continue_inspect);
        TextView tvEndInspect = helper.getView(R.id.tv_end_inspect);
        // Only the exact string "巡湖" selects lake wording; null or any other type falls through to
        // river wording.
        if ("巡湖".equals(item.getType())) {
            tvContinueInspect.setText("继续巡湖");
            tvEndInspect.setText("结束巡湖");
            helper.setText(R.id.tv_name, "湖泊名称：" + item.getLakeName())
                    .setText(R.id.tv_inspect_length, "巡湖长度(KM)：" + item.getLength());
        } else {
            tvContinueInspect.setText("继续巡河");
            tvEndInspect.setText("结束巡河");
            helper.setText(R.id.tv_name, "河段名称：" + item.getReachName())
                    .setText(R.id.tv_inspect_length, "巡河长度(KM)：" + item.getLength());
        }
        // These fields and click registrations apply to both record kinds, so they are set once
        // after the branch.
        helper.setText(R.id.tv_startTime, "开始时间：" + item.getStartRealTime())
                .addOnClickListener(R.id.tv_check_trajectory)
                .addOnClickListener(R.id.tv_end_inspect);
    }
}
