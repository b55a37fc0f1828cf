/*
 * Shows rows of alarm statistics taken from string maps, using one layout. displayType decides
 * which map keys fill the same text views. In total mode, four counts are shown and each is
 * registered as a child click. In detail mode, the total column is removed, and operateSum,
 * waterSum and powerSum fill the other three columns. Call setDisplayType before binding or
 * refreshing, because convert reads the field on every row.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;

import project.jw.android.riverforpublic.R;

public class AlarmStatisticsAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

    public static final int TYPE_TOTAL = 0;
    public static final int TYPE_DETAIL = 1;
    /**
     * Starts at 0, so rows use TYPE_TOTAL until setDisplayType is called. Any value other than the
     * two constants leaves rows unfilled.
     */
    private int displayType;//显示哪个类型的布局

    public AlarmStatisticsAdapter() {
        super(R.layout.recycler_total_alarm_statistics);
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    @Override
    protected void convert(BaseViewHolder holder, HashMap<String, String> map) {
        switch (displayType) {
            case TYPE_TOTAL:
                holder.getView(R.id.tvTotal).setVisibility(View.VISIBLE);
                holder.setText(R.id.tvName, map.get("name"))
                        .setText(R.id.tvInternal, map.get("internal"))
                        .setText(R.id.tvExternal, map.get("external"))
                        .setText(R.id.tvTemperature, map.get("temperature"))
                        .setText(R.id.tvTotal, map.get("total"))
                        .addOnClickListener(R.id.tvInternal)
                        .addOnClickListener(R.id.tvExternal)
                        .addOnClickListener(R.id.tvTemperature)
                        .addOnClickListener(R.id.tvTotal);
                break;
            case TYPE_DETAIL:
                // GONE removes the total column's space as well as hiding it. Detail rows register
                // no child clicks of their own.
                holder.getView(R.id.tvTotal).setVisibility(View.GONE);
                holder.setText(R.id.tvName, map.get("name"))
                        .setText(R.id.tvInternal, map.get("operateSum"))
                        .setText(R.id.tvExternal, map.get("waterSum"))
                        .setText(R.id.tvTemperature, map.get("powerSum"));
                break;
        }
    }
}
