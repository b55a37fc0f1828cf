/*
 * Fills patrol record rows with the water name, start time, time text and a length formatted by
 * formatLength. It also colours a validity badge according to the badge's own text. convert runs
 * once per bound row.
 */
package project.jw.android.riverforpublic.adapter.inspect;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.inspect.PatrolRecordListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class PatrolRecordListAdapter extends BaseQuickAdapter<PatrolRecordListBean.DataBean.ListBean, BaseViewHolder> {

    public PatrolRecordListAdapter() {
        super(R.layout.recycler_item_patrol_record_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, PatrolRecordListBean.DataBean.ListBean bean) {
        holder.setText(R.id.tv_water_name, bean.getWaterName())
                .setText(R.id.tv_start_time, bean.getStartRealTime())
                .setText(R.id.tv_time, bean.getTime())
                .setText(R.id.tv_length, formatLength(bean.getLength()));
        CustomTextView textView = holder.getView(R.id.tv_validityStr);
        textView.setText(bean.getValidityStr());
        // The colour depends on the validity text. "有效" (valid) and "无效" (invalid) each get their
        // own colour, and any other text gets the third colour. A null text makes the switch
        // throw.
        switch (bean.getValidityStr()) {
            case "有效":
                textView.setSolidColor(Color.parseColor("#039BFF"));
                break;
            case "无效":
                textView.setSolidColor(Color.parseColor("#CFCDCD"));
                break;
            default:
                textView.setSolidColor(Color.parseColor("#ECEFF3"));
                break;
        }
    }

    /**
     * Returns "0km" for "0.0" or an empty string; anything else just gets "km" appended, so "3.25"
     * becomes "3.25km" and "0.00" becomes "0.00km". initLength must be non-null, since equals is
     * called on it.
     */
    private String formatLength(String initLength) {
        String length;
        if (!initLength.equals("0.0") && !initLength.equals("")) {
            length = initLength + "km";
        } else {
            length = "0km";
        }
        return length;
    }


}
