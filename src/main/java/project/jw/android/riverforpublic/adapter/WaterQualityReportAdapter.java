/*
 * Binds one water quality report row per river. Each row shows this month's, last month's, average
 * and year-on-year quality class, two change descriptions with coloured indicators, and a heading
 * for the average column. The heading shows a month range only after setAverageLabel has parsed a
 * month before the rows are bound; until then rows show 平均水质. withCategorySuffix adds a 类水 suffix
 * to class names, and setChangeIndicator turns a change code into a text colour and an icon.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.WaterQualityReportBean;

public class WaterQualityReportAdapter extends BaseQuickAdapter<WaterQualityReportBean.DataBean, BaseViewHolder> {
    /**
     * Heading for the average column. It stays null until setAverageLabel parses a month, and a
     * later failed parse leaves the current value unchanged.
     */
    private String averageLabel;

    public WaterQualityReportAdapter() {
        super(R.layout.recycler_item_water_quality_report_list);
    }
    public void setAverageLabel(String currentMonth) {
        if (!TextUtils.isEmpty(currentMonth)) {
            try {
                // Everything after the first hyphen is read as the month, so "x-7" gives 7 and the
                // label 1-7月平均. With no hyphen, indexOf returns -1 and the whole string is parsed.
                int month = Integer.parseInt(currentMonth.substring(currentMonth.indexOf("-") + 1));
                // Month 1 gets 1月平均 rather than the range 1-1月平均.
                if (month > 1) {
                    averageLabel = String.format("1-%d月平均", month);
                } else {
                    averageLabel = "1月平均";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, WaterQualityReportBean.DataBean item) {
        bindWaterQualityReport(helper, item);
    }
    protected void bindWaterQualityReport(BaseViewHolder helper, WaterQualityReportBean.DataBean item) {


        String thisMonthQuality = withCategorySuffix(item.getCategoryName());
        String lastMonthQuality = withCategorySuffix(item.getLastMonthCategoryName());
        String averageQuality = withCategorySuffix(item.getAvgCategoryName());
        String yearOnYearQuality = withCategorySuffix(item.getLastYearAvgCategoryName());
        helper.setText(R.id.tv_name, item.getWaterName())//河流名称
                .setText(R.id.tv_describe, item.getQualityChangTypeName())//较上月涨跌
                .setText(R.id.tv_average_describe, item.getAvgQualityChangTypeName())//较平均涨跌
                .setText(R.id.tv_water_quality_this_month, thisMonthQuality)//本月水质值
                .setText(R.id.tv_water_quality_of_last_month, lastMonthQuality)//上月水质值
                .setText(R.id.tv_average_water_quality, averageQuality)//平均水质值
                .setText(R.id.tv_water_quality_year_on_year, yearOnYearQuality)//同比水质
                .setText(R.id.tv_average_water_quality_text, TextUtils.isEmpty(averageLabel) ? "平均水质" : averageLabel);//平均水质值标题

        TextView tv_describe = (TextView) helper.getView(R.id.tv_describe);
        ImageView iv_change = (ImageView) helper.getView(R.id.iv_change);
        TextView tv_average_describe = (TextView) helper.getView(R.id.tv_average_describe);
        ImageView iv_average_change = (ImageView) helper.getView(R.id.iv_average_change);
        // Colours the description and sets the icon for each of the two comparisons: against last
        // month and against the average.
        setChangeIndicator(item.getQualityChangType(), tv_describe, iv_change);
        setChangeIndicator(item.getAvgQualityChangType(), tv_average_describe, iv_average_change);
    }

    /**
     * Codes 1, 2 and 3 mean rise, decline and unchanged. Any other code clears the text and makes
     * the icon background transparent. This also removes leftover state from a recycled row.
     */
    private void setChangeIndicator(String changeType, TextView tv, ImageView iv) {
        switch (changeType) {
            case "1":  //1/2/3  上升/下降/不变
                tv.setTextColor(mContext.getResources().getColor(R.color.report_rise_color));
                iv.setBackgroundResource(R.mipmap.icon_circle_rise);
                break;
            case "2":
                tv.setTextColor(mContext.getResources().getColor(R.color.report_decline_color));
                iv.setBackgroundResource(R.mipmap.icon_circle_decline);
                break;
            case "3":
                tv.setTextColor(mContext.getResources().getColor(R.color.report_water_unchange_color));
                iv.setBackgroundResource(R.mipmap.icon_circle_unchanged);
                break;
            default:
                tv.setText("");
                iv.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    private String withCategorySuffix(String categoryName) {
        // These three status names are shown unchanged. Any other name gets the suffix, so Ⅲ
        // becomes Ⅲ类水.
        return "无水质".equals(categoryName) || "干河".equals(categoryName) || "施工".equals(categoryName) ? categoryName : categoryName + "类水";
    }
}
