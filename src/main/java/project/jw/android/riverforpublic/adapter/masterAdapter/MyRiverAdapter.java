/*
 * Binds a river reach row with code, name with grade, and water quality badge. The code is shown
 * only when the name is also present, and a leading character that is not an ASCII letter or digit
 * is stripped. The badge colour is looked up from AppUtils by the quality string, and the badge is
 * hidden when there is no quality.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 河段列表（编码、名称、等级、水质）的adapter
 */

public class MyRiverAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (RowsBean) item);
    }

    public MyRiverAdapter() {
        super(R.layout.list_item_one_river_one_policy);
    }

    protected void bindItem(BaseViewHolder helper, RowsBean item) {
        TextView reachCodeTv = helper.getView(R.id.list_item_one_river_one_policy_reachCode);
        TextView reachGradeTv = helper.getView(R.id.list_item_one_river_one_policy_reach_grade);
        CustomTextView waterQualityTv = helper.getView(R.id.list_item_one_river_one_policy_waterQuality);
        int colorRes;
        // Cleared first because it is only set when both name and code are non-empty, so a
        // recycled row would otherwise keep the old code.
        reachCodeTv.setText("");
        if (!TextUtils.isEmpty(item.getReachName())) {
            String code = item.getReachCode();
            if (!TextUtils.isEmpty(code)) {
                // 编码首字符不是字母或数字时去掉首字符
                char c = code.charAt(0);
                // Examples: "#HD001" starts with '#' and is longer than one character, so it shows
                // "河段编码：HD001". "A01" is shown whole. A single "#" is also shown whole because its
                // length is 1.
                if (((c >= '0') && (c <= '9'))
                        || ((c >= 'A') && (c <= 'Z'))
                        || ((c >= 'a') && (c <= 'z'))
                        || (code.length() <= 1)) {
                    reachCodeTv.setText("河段编码：" + code);
                } else {
                    reachCodeTv.setText("河段编码：" + code.substring(1));
                }
            }
        }
        // Example: name "X" with grade "市级" gives "河段名称：X\t市级河道". An empty name leaves just the
        // label, with the grade part still appended if present.
        String reachName = "河段名称：";
        if (!TextUtils.isEmpty(item.getReachName())) {
            reachName = reachName + item.getReachName();
        }
        if (!TextUtils.isEmpty(item.getGrade())) {
            reachName = reachName + "\t" + item.getGrade() + "河道";
        }
        reachGradeTv.setText(reachName);
        String quality = item.getWaterQuality();
        if (!TextUtils.isEmpty(quality)) {
            // The badge colour comes from AppUtils for this quality string. An empty quality
            // hides the badge.
            colorRes = AppUtils.getQualityColorRes(quality);
            waterQualityTv.setSolidColor(ContextCompat.getColor(mContext, colorRes));
            waterQualityTv.setText(quality);
            waterQualityTv.setVisibility(View.VISIBLE);
        } else {
            waterQualityTv.setText("");
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between items.
            waterQualityTv.setVisibility(View.INVISIBLE);
        }
    }
}
