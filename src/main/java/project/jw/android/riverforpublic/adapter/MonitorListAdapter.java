/*
 * Draws a row of monitoring-point tabs with one highlighted. The position held in selectedPosition
 * gets white text on the selected background, and every other row gets grey text on the unselected
 * one. The right margin read from the layout when the first row binds is kept for spacing, except
 * that the last row gets none.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MonitorBean;

public class MonitorListAdapter extends BaseQuickAdapter<MonitorBean.RowsBean,BaseViewHolder> {

    /**
     * This starts at 0, so the first row is highlighted until a caller sets another position. The
     * setter only stores the value, so the caller must refresh the list before the change shows.
     */
    private int selectedPosition;

    /**
     * -1 marks that the margin has not been read yet. The first bind stores the layout's own
     * margin here, and later binds reuse it even though the last row's params were set to 0.
     */
    private int defaultRightMargin = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public MonitorListAdapter() {
        super(R.layout.recycler_item_monitor_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorBean.RowsBean item) {
        fillMonitorItem(helper,item);
    }

    protected void fillMonitorItem(BaseViewHolder helper, MonitorBean.RowsBean item){
        int lp = helper.getLayoutPosition();
        TextView tvMonitor = helper.getView(R.id.tv_monitor);
        tvMonitor.setText(item.getMonitorPointName());
        if (lp == getSelectedPosition()){
            tvMonitor.setTextColor(Color.parseColor("#ffffff"));
            tvMonitor.setBackgroundResource(R.drawable.tab_water_background_selected);
        }else {
            tvMonitor.setTextColor(Color.parseColor("#757575"));
            tvMonitor.setBackgroundResource(R.drawable.tab_water_background_unselected);
        }
        // The cast requires tv_monitor's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvMonitor.getLayoutParams();
        if (defaultRightMargin < 0){
            defaultRightMargin = params.rightMargin;
        }
        // With five items, only position 4 gets margin 0, and every other position gets the stored
        // default.
        params.rightMargin = lp == getItemCount() - 1 ? 0 : defaultRightMargin;
        tvMonitor.setLayoutParams(params);
    }
}
