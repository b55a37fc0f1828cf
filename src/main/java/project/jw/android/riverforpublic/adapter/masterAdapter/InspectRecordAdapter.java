/*
 * Binds patrol record rows with reach name, real start time, code, duration and length in
 * kilometres, plus a validity badge. The badge's text and background both come from the record's
 * validity string.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectRecordBean;

public class InspectRecordAdapter extends BaseQuickAdapter<InspectRecordBean.RowsBean, BaseViewHolder> {
    public InspectRecordAdapter() {
        super(R.layout.list_item_inspection_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectRecordBean.RowsBean item) {
        bindRecordItem(helper, item);
    }

    protected void bindRecordItem(BaseViewHolder helper, InspectRecordBean.RowsBean item) {
        // Length gets " km" with a leading space, unlike the other adapters that append "km"
        // directly.
        helper.setText(R.id.list_item_inspection_plan_name, item.getReachName())
                .setText(R.id.list_item_inspection_plan_startTime, item.getStartRealTime())
                .setText(R.id.list_item_inspection_plan_code, item.getCode())
                .setText(R.id.list_item_inspection_plan_sumTime, item.getTime())
                .setText(R.id.list_item_inspection_plan_length, item.getLength() + " km");
        if ("巡河中".equals(item.getPlanStatus())){

        }

        // A null or empty validity skips this block, leaving the badge view as it was.
        String validity = item.getValidity();
        if(!TextUtils.isEmpty(validity)){
            TextView tvValidity = helper.getView(R.id.list_item_inspection_plan_validity);
            tvValidity.setText(validity);
            // Only "有效" gets the valid drawable; "无效" and every other non-empty value get the
            // invalid drawable.
            if("有效".equals(validity)){
                tvValidity.setBackgroundResource(R.drawable.shape_inspection_validity);
            }else if("无效".equals(validity)){
                tvValidity.setBackgroundResource(R.drawable.shape_inspection_invalidity);
            }else{
                tvValidity.setBackgroundResource(R.drawable.shape_inspection_invalidity);
            }
        }
    }
}
