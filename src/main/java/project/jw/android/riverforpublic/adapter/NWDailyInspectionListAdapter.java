/*
 * Binds one daily inspection row and shows a close control only for inspections that are still
 * running. bindDailyInspection compares the state with "未结束". On a match it shows
 * list_nw_daily_state_close with one state color; otherwise it hides the control and uses another
 * color. It then fills the terminal, content, personnel and time texts. The close view is
 * registered as a child click target, so the hosting screen receives its taps through the
 * adapter's item-child click listener.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWDailyInspectionBean;

public class NWDailyInspectionListAdapter extends BaseQuickAdapter<NWDailyInspectionBean.RowsBean, BaseViewHolder> {

    private Context context;

    public NWDailyInspectionListAdapter() {
        super(R.layout.list_nw_daily_inspection);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWDailyInspectionBean.RowsBean item) {
        bindDailyInspection(helper, item);
    }

    /**
     * 属性绑定
     *
     * @param helper
     * @param item
     */
    protected void bindDailyInspection(BaseViewHolder helper, NWDailyInspectionBean.RowsBean item) {

        TextView tvState = helper.getView(R.id.list_nw_daily_state);
        TextView tvClose = helper.getView(R.id.list_nw_daily_state_close);
         String value = item.getState();
        //未结束
        if ("未结束".equals(value)) {
            tvState.setText(value);
            // Visibility is set in both branches because holders are recycled. A close view hidden
            // for one row must reappear for an unfinished row.
            tvClose.setVisibility(View.VISIBLE);
            tvState.setTextColor(Color.parseColor("#ffff5605"));
        } else {
            tvState.setText(value);
            tvClose.setVisibility(View.GONE);
            tvState.setTextColor(Color.parseColor("#307bb6"));
        }

        helper.setText(R.id.list_nw_daily_terminalInformation, item.getTerminalInformation())
                .setText(R.id.list_nw_daily_content, item.getContent())
                .setText(R.id.list_nw_daily_patrolPersonnel, item.getPatrolPersonnel())
                .setText(R.id.list_nw_daily_patrolTime, item.getPatrolTime())
                .addOnClickListener(R.id.list_nw_daily_state_close)
        ;
    }

}
