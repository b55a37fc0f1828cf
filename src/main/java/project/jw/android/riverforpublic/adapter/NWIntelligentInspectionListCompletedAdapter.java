/*
 * Binds one finished intelligent-inspection entry with terminal, town, unit and worker texts, a
 * state button, and arrival, departure and duration lines. The button's text and fill color depend
 * only on whether inspectionResult is empty. Either constructor works; the list form seeds the
 * adapter with initial data.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWIntelligentInspectionBean;
import project.jw.android.riverforpublic.customview.CustomTextView;

/**
 * 已完成的 智能巡检记录列表 adapter
 */
public class NWIntelligentInspectionListCompletedAdapter extends BaseQuickAdapter<NWIntelligentInspectionBean.DailyArrayBean, BaseViewHolder> {

    /**
     * data may be null, as the annotation allows.
     */
    public NWIntelligentInspectionListCompletedAdapter(@Nullable List<NWIntelligentInspectionBean.DailyArrayBean> data) {
        super(R.layout.recycler_item_intelligent_inspection_list_completed, data);
    }

    public NWIntelligentInspectionListCompletedAdapter() {
        super(R.layout.recycler_item_intelligent_inspection_list_completed);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWIntelligentInspectionBean.DailyArrayBean item) {
        bindCompletedInspection(helper, item);
    }

    /**
     * 属性绑定
     *
     * @param helper
     * @param item
     */
    protected void bindCompletedInspection(BaseViewHolder helper, NWIntelligentInspectionBean.DailyArrayBean item) {
        helper.setText(R.id.tv_terminalName, item.getTerminalName())
                .setText(R.id.tv_town, item.getTown())
                .setText(R.id.tv_patrolUnit, "运维单位：" + item.getPatrolUnit())
                .setText(R.id.tv_outWorker, "运维人员：" + item.getOutWorker())
        ;
        CustomTextView tvState = helper.getView(R.id.tv_state);
        // A null or empty result makes the button read "继续巡检". Any non-empty result makes it read
        // "巡检结束".
        if (TextUtils.isEmpty(item.getInspectionResult())) {
            tvState.setText("继续巡检");
            tvState.setSolidColor(Color.parseColor("#2CA5FF"));
        } else {
            tvState.setText("巡检结束");
            tvState.setSolidColor(Color.parseColor("#BBBBBB"));
        }
        TextView tvStartTime = helper.getView(R.id.tv_startPatrolTime);
        // The three time lines are also concatenated directly, and item.getTime() is used as the
        // duration.
        tvStartTime.setText("到达时间：" + item.getStartPatrolTime());
        TextView tvEndTime = helper.getView(R.id.tv_endPatrolTime);
        tvEndTime.setText("离开时间：" + item.getEndPatrolTime());
        TextView tvItemTime = helper.getView(R.id.tv_timeQuantum);
        tvItemTime.setText("巡检时长：" + item.getTime());
    }
}
