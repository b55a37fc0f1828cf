/*
 * Binds rows of the river-inspection statistics table. Each row shows the institution name, the
 * inspected and not-inspected counts and the inspection rate, and alternate rows are shaded.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectRiverStatisticsListBean;

public class InspectRiverStatisticsAdapter extends BaseQuickAdapter<InspectRiverStatisticsListBean.RowsBean,BaseViewHolder> {

    public InspectRiverStatisticsAdapter() {
        super(R.layout.recycler_item_inspect_river_statistics_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectRiverStatisticsListBean.RowsBean item) {
        fillStatisticsItem(helper,item);
    }

    protected void fillStatisticsItem(BaseViewHolder helper,InspectRiverStatisticsListBean.RowsBean item){
        LinearLayout linearLayout = helper.getView(R.id.ll_background);
        // Even adapter positions get light grey and odd ones get white, so positions 0, 2 and 4
        // are grey. Both branches set a colour, so a recycled row never keeps the other stripe.
        if(helper.getAdapterPosition() % 2 == 0){
            linearLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }else {
            linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        String institution = item.getInstitutionName();
        String inspectCount  = item.getWorkPlanDetailReach();
        String notInspectCount = item.getWorkPlanDetailNoneReach();
        String ratio = item.getWorkPlanDetailRate();

        // TextUtils.isEmpty is true for null as well as "", so a missing value is written as ""
        // and no text from a previous item survives. The rate is shown exactly as received.
        helper.setText(R.id.tv_institution,TextUtils.isEmpty(institution) ? "" :institution)
                .setText(R.id.tv_inspect_count,TextUtils.isEmpty(inspectCount) ? "" : inspectCount)
                .setText(R.id.tv_not_inspect_count,TextUtils.isEmpty(notInspectCount) ? "" : notInspectCount)
                .setText(R.id.tv_inspect_ratio,TextUtils.isEmpty(ratio) ? "" : ratio);
    }
}
