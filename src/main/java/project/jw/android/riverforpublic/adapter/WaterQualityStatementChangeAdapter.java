/*
 * Shows a table of water quality changes. Rows alternate grey and white, the quality class gets a
 * suffix, and each row shows the month-on-month and year-on-year change twice: as a percentage
 * with an arrow icon and as a signed value. setRateText and setTotalText are called once per
 * period with the item's raw strings. Both treat an empty string as zero and clear the text when
 * the string cannot be parsed.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.WaterQualityStatementChangeBean;

public class WaterQualityStatementChangeAdapter extends BaseQuickAdapter<WaterQualityStatementChangeBean.DataBean.ResListBean,BaseViewHolder> {
    public WaterQualityStatementChangeAdapter() {
        super(R.layout.recycler_item_water_quality_statement_change);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaterQualityStatementChangeBean.DataBean.ResListBean item) {
        bindStatementChange(helper,item);
    }

    protected void bindStatementChange(BaseViewHolder helper, WaterQualityStatementChangeBean.DataBean.ResListBean item) {
        LinearLayout ll_background = helper.getView(R.id.ll_background);
        // Even adapter positions get light grey and odd ones white, which gives striped rows. Both
        // branches set a colour, so a recycled row never keeps the stripe from its old position.
        if (helper.getAdapterPosition() % 2 == 0) {
            ll_background.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            ll_background.setBackgroundColor(Color.WHITE);
        }
        TextView tv_category = helper.getView(R.id.tv_category);
        // Ⅰ to Ⅴ get 类水, and 劣Ⅴ gets only 类, giving 劣Ⅴ类. 无水质 and any other name are shown
        // unchanged.
        switch (item.getCategoryName()) {
            case "Ⅰ":
                tv_category.setText(item.getCategoryName()+"类水");
                break;
            case "Ⅱ":
                tv_category.setText(item.getCategoryName()+"类水");
                break;
            case "Ⅲ":
                tv_category.setText(item.getCategoryName()+"类水");
                break;
            case "Ⅳ":
                tv_category.setText(item.getCategoryName()+"类水");
                break;
            case "Ⅴ":
                tv_category.setText(item.getCategoryName()+"类水");
                break;
            case "劣Ⅴ":
                tv_category.setText(item.getCategoryName()+"类");
                break;
            case "无水质":
                tv_category.setText(item.getCategoryName());
                break;
            default:
                tv_category.setText(item.getCategoryName());
                break;
        }
        TextView tv_last_month_rate = helper.getView(R.id.tv_last_month_rate);//月变化率
        TextView tv_last_month_int = helper.getView(R.id.tv_last_month_int);//月变化值
        ImageView iv_last_month_rate_change = helper.getView(R.id.iv_last_month_rate_change);
        setRateText(tv_last_month_rate, item.getVaryRateForMonth(),iv_last_month_rate_change);
        setTotalText(tv_last_month_int, item.getVaryTotalForMonth());

        TextView tv_last_year_rate = helper.getView(R.id.tv_last_year_rate);//年变化率
        TextView tv_last_year_int = helper.getView(R.id.tv_last_year_int);//年变化值
        ImageView iv_last_year_rate_change = helper.getView(R.id.iv_last_year_rate_change);
        setRateText(tv_last_year_rate, item.getVaryRateForYear(),iv_last_year_rate_change);
        setTotalText(tv_last_year_int, item.getVaryTotalForYear());
    }

    //变化率为负表示降低，变化率为正表示升高
    private void setRateText(TextView changeText, String yearRate, ImageView iv) {//变化率：显示为xx.xx%
        // The rate arrives as a fraction and is multiplied by 100. For example, 0.1234 becomes
        // 12.34 and shows as 12.34% in green with the rise icon. -0.05 becomes -5.0 and shows as
        // 5.00% in orange with the decline icon, so colour and icon carry the sign.
        String varyRateForYear = TextUtils.isEmpty(yearRate) ? "0" : yearRate;
        try {
            double d = (Double.parseDouble(varyRateForYear)) * 100;
            // A zero rate, including an empty one, shows no text, a grey colour and the unchanged
            // icon.
            if (d == 0d) {
                changeText.setTextColor(Color.parseColor("#96979C"));
                changeText.setText("");
                iv.setBackgroundResource(R.mipmap.icon_unchanged);
            } else if (d > 0d) {
                changeText.setTextColor(Color.parseColor("#1cc282"));
                changeText.setText(String.format("%.2f", d) + "%");
                iv.setBackgroundResource(R.mipmap.icon_rise);
            } else {
                changeText.setTextColor(Color.parseColor("#FF8221"));
                changeText.setText(String.format("%.2f", Math.abs(d)) + "%");
                iv.setBackgroundResource(R.mipmap.icon_decline);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            changeText.setText("");
        }
    }

    private void setTotalText(TextView changeText, String yearChange) {//变化值：显示为±xx
        // An empty value counts as zero and shows 0.
        String varyTotalForYear = TextUtils.isEmpty(yearChange) ? "0" : yearChange;
        try {
            double d = Double.parseDouble(varyTotalForYear);
            if (d == 0d) {
                changeText.setText("0");
            } else if (d > 0d) {
                // Positive values get an explicit plus sign and otherwise keep the text as
                // received, so 3 shows +3. Negative strings already carry their minus, so -2 shows
                // -2.
                changeText.setText("+" + yearChange);
            } else {
                changeText.setText(yearChange);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            changeText.setText("");
        }
    }

}
