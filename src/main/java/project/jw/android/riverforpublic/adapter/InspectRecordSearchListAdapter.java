/*
 * Binds rows of the inspection-record search results, which cover both river and lake patrols. The
 * name view takes the reach name for type "巡河" and the lake name for "巡湖". Each row then gets the
 * start and end times, record code and length in km. It also gets a validity badge whose text and
 * background are written or cleared on every bind.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectRecordBean;

/**
 * 巡查记录搜索界面列表的adapter
 */

public class InspectRecordSearchListAdapter extends BaseQuickAdapter<InspectRecordBean.RowsBean,BaseViewHolder> {

    public InspectRecordSearchListAdapter() {
        super(R.layout.recycler_item_inspect_record_search_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectRecordBean.RowsBean item) {
        fillSearchItem(helper,item);
    }

    protected void fillSearchItem(BaseViewHolder helper,InspectRecordBean.RowsBean item){
        //巡查类型
        String inspectType = item.getType();

        // Only these two types write the name view, and null or empty names become "". Other types
        // leave the view as it was.
        if("巡河".equals(inspectType)){
            String riverName = item.getReachName();
            helper.setText(R.id.list_item_inspection_plan_name,
                    TextUtils.isEmpty(riverName) ? "" : riverName);
        }else if("巡湖".equals(inspectType)){
            String lakeName = item.getLakeName();
            helper.setText(R.id.list_item_inspection_plan_name,
                    TextUtils.isEmpty(lakeName) ? "" : lakeName);
        }

        helper.setText(R.id.list_item_inspection_plan_startTime,item.getStartRealTime())
                .setText(R.id.list_item_inspection_plan_code,item.getCode())
                .setText(R.id.list_item_inspection_plan_endTime,item.getEndRealTime())
                .setText(R.id.list_item_inspection_plan_length,item.getLength()+" km");

        //设置巡查的有效性
        String validity = item.getValidity();
        // With an empty validity the badge text and background are cleared.
        if(!TextUtils.isEmpty(validity)){
            TextView textViewValidity = helper.getView(R.id.list_item_inspection_plan_validity);
            textViewValidity.setText(validity);

            // Only "无效" gets the invalid shape here. Any other non-empty value uses the valid
            // shape, which is the opposite fallback from the lake record list.
            if("有效".equals(validity)){
                textViewValidity.setBackgroundResource(R.drawable.shape_inspection_validity);
            }else if("无效".equals(validity)){
                textViewValidity.setBackgroundResource(R.drawable.shape_inspection_invalidity);
            }else {
                textViewValidity.setBackgroundResource(R.drawable.shape_inspection_validity);
            }
        }else {
            TextView textViewValidity = helper.getView(R.id.list_item_inspection_plan_validity);
            textViewValidity.setText("");
            // Background resource 0 removes the drawable, so no badge shape shows when validity is
            // missing.
            textViewValidity.setBackgroundResource(0);
        }
    }
}
