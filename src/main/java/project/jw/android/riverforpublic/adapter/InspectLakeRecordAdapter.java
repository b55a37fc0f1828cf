/*
 * Binds rows of the lake-inspection record list. convert passes each bean to fillLakeRecordItem,
 * which writes the lake name, real start time, record code, duration and length in km, then styles
 * the validity badge. The badge's text and background are written on every path, either from the
 * validity value or cleared. Because of this, a recycled row never keeps the previous record's
 * badge.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectRecordBean;

/**
 * 巡湖记录的adapter
 */

public class InspectLakeRecordAdapter extends BaseQuickAdapter<InspectRecordBean.RowsBean, BaseViewHolder> {


    public InspectLakeRecordAdapter() {
        super(R.layout.list_item_inspection_lake_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectRecordBean.RowsBean item) {
        // The binding is in a protected method, so a subclass can override the row content while
        // the library still calls convert.
        fillLakeRecordItem(helper,item);
    }

    protected void fillLakeRecordItem(BaseViewHolder helper,InspectRecordBean.RowsBean item){
        String planStatus = item.getPlanStatus();

        helper.setText(R.id.list_item_inspection_plan_name,item.getLakeName())
                .setText(R.id.list_item_inspection_plan_startTime,item.getStartRealTime())
                .setText(R.id.list_item_inspection_plan_code,item.getCode())
                .setText(R.id.list_item_inspection_plan_sumTime,item.getTime())
                .setText(R.id.list_item_inspection_plan_length,item.getLength()+" km");

        if("巡湖中".equals(planStatus)){
            //巡湖中的记录不做额外处理
        }

        String validity = item.getValidity();
        // With an empty validity the badge text and background are cleared; they are set when a value
        // is present.
        if(!TextUtils.isEmpty(validity)){
            TextView textViewValidity = helper.getView(R.id.list_item_inspection_plan_validity);
            textViewValidity.setText(validity);

            // Only "有效" gets the valid shape. Both "无效" and any other non-empty value get the
            // invalid shape, so an unexpected value still reads as invalid.
            if("有效".equals(validity)){
                textViewValidity.setBackgroundResource(R.drawable.shape_inspection_validity);
            }else if("无效".equals(validity)){
                textViewValidity.setBackgroundResource(R.drawable.shape_inspection_invalidity);
            }else {
                textViewValidity.setBackgroundResource(R.drawable.shape_inspection_invalidity);
            }
        }else {
            TextView textViewValidity = helper.getView(R.id.list_item_inspection_plan_validity);
            textViewValidity.setText("");
            // Background resource 0 removes the background drawable, so an empty validity shows no
            // badge shape at all.
            textViewValidity.setBackgroundResource(0);
        }

    }
}
