/*
 * Binds one water quality comparison row: this year's and last year's average category, a
 * month-range label, and a trend text whose color and icon follow a change code. convert delegates
 * to bindWaterQuality, which formats both categories through formatCategoryName, builds the label
 * from the device's current month, then styles the trend view. Each call sets both the color and
 * the left drawable, so a recycled row never keeps the previous row's trend styling.
 */
package project.jw.android.riverforpublic.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.WaterQualityReportBean;

public class AnnualPerformanceWaterQualityAdapter extends BaseQuickAdapter<WaterQualityReportBean.DataBean,BaseViewHolder> {



    public AnnualPerformanceWaterQualityAdapter() {
        super(R.layout.recycler_item_annual_performance_water_quality);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaterQualityReportBean.DataBean item) {
        bindWaterQuality(helper,item);
    }

    protected void bindWaterQuality(BaseViewHolder helper,WaterQualityReportBean.DataBean bean){
        String currentYearWaterQuality = formatCategoryName(bean.getAvgCategoryName());

        String lastYearWaterQuality =  formatCategoryName(bean.getLastYearAvgCategoryName());

        // Calendar.MONTH is zero-based, so +1 gives the calendar month. In May index is 5 and the
        // label reads "1-5月水质"; in January or February it falls back to the full 1-12 range.
        int index = Calendar.getInstance().get(Calendar.MONTH) + 1;
        String current_year_water_quality_text;
        if (index > 2) {
            current_year_water_quality_text = String.format("1-%d月水质",index);
        }else{
            current_year_water_quality_text = "1-12月水质";
        }
        helper.setText(R.id.tv_waterName,bean.getWaterName())
                .setText(R.id.tv_current_year_water_quality,currentYearWaterQuality)
                .setText(R.id.tv_last_year_water_quality,lastYearWaterQuality)
                .setText(R.id.tv_current_year_water_quality_text,current_year_water_quality_text);

        TextView textView = helper.getView(R.id.tv_information);
        textView.setText(bean.getAvgQualityChangTypeName());
        String avgQualityChangType = bean.getAvgQualityChangType();//1上升2下降，其他不变
        // Rise and decline set both a color and a left icon. Any other code sets the unchanged
        // color and clears the icon.
        switch (avgQualityChangType){
            case "1":{
                textView.setTextColor(mContext.getResources().getColor(R.color.report_rise_color));
                textView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_rise), null, null, null);
            }break;
            case "2":{
                textView.setTextColor(mContext.getResources().getColor(R.color.report_decline_color));
                textView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_decline), null, null, null);
            }break;
            default:{
                textView.setTextColor(mContext.getResources().getColor(R.color.report_water_unchange_color));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } break;
        }
    }

    /**
     * Only exact equals matches of the three listed values skip the suffix. Any other input gets
     * it, so "III" becomes "III类水".
     */
    private String formatCategoryName(String categoryName){
        //当前水质是无水质、干河或施工的话，直接显示，否则加上“类水”
        if ("无水质".equals(categoryName) || "干河".equals(categoryName) || "施工".equals(categoryName)) return categoryName;
        return categoryName + "类水";
    }
}
