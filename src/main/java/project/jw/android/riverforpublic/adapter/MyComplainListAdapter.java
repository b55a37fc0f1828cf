/*
 * Binds a complaint row: the time, a status label colored by applyStateColor, the theme, the
 * address, and a detail text that starts with the item's labels shown as blue hashtags. The labels
 * are joined into one prefix and put before the detail, and only that prefix gets the color span.
 * The detail view is hidden when the combined text is empty.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MyComplainListBean;

public class MyComplainListAdapter extends BaseQuickAdapter<MyComplainListBean.DataBean.ListBean,BaseViewHolder> {

    public MyComplainListAdapter() {
        super(R.layout.recycler_item_my_complain_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyComplainListBean.DataBean.ListBean item) {
        fillComplainItem(helper,item);
    }

    protected void fillComplainItem(BaseViewHolder helper, MyComplainListBean.DataBean.ListBean item){
        helper.setText(R.id.tv_time,item.getCreateTime());
        TextView tvTaskStatus = helper.getView(R.id.tv_taskStatus);
        tvTaskStatus.setText(item.getStateName());
        applyStateColor(tvTaskStatus,item.getStateName());
        helper.setText(R.id.tv_taskType,item.getThemeStr());
        // getLabels must not return null, because size() is called on it directly.
        List<MyComplainListBean.DataBean.ListBean.LabelsBean> labels = item.getLabels();
        String label = "";
        // Empty label values are skipped, so labels "a", "", "b" build "#a #b ", with the trailing
        // space separating the tags from the detail.
        if (labels.size() > 0){
            StringBuilder sb = new StringBuilder();
            for (MyComplainListBean.DataBean.ListBean.LabelsBean labelsBean :labels){
                String labelValue = labelsBean.getLabelValue();
                if (!TextUtils.isEmpty(labelValue)) {
                    sb.append("#");
                    sb.append(labelValue);
                    sb.append(" ");
                }
            }
            label = sb.toString();
        }
        // A null detail is treated as empty. The GONE branch below therefore
        // runs only when both the prefix and the detail are empty.
        String text = label + (item.getDetail() == null ? "" : item.getDetail());
        TextView tvIssueDetail = helper.getView(R.id.tv_issueDetail);
        if (!TextUtils.isEmpty(text)){
            tvIssueDetail.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(text);
            // The span runs from 0 to the prefix length, so with no labels it has zero length and
            // the whole detail stays in the default color.
            spannableString.setSpan(new ForegroundColorSpan(
                            Color.parseColor("#FF009AFF")),0,label.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvIssueDetail.setText(spannableString);
        }else {
            tvIssueDetail.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_location,item.getIssueAddress());

    }

    /**
     * Maps the status text to a text color: handled, handled-again and rejected states get blue,
     * in-progress gets orange, and the two pending states get red. Any other text gets an amber
     * default, and a null state throws in the switch.
     */
    private void applyStateColor(TextView tv,String state){
        switch (state){
            case "已处理":
            case "已再次处理":
            case "审核未通过":
                tv.setTextColor(Color.parseColor("#009AFF"));
                break;
            case "处理中":
                tv.setTextColor(Color.parseColor("#FF9C00"));
                break;
            case "待处理":
            case "待审核":
                tv.setTextColor(Color.parseColor("#DC0000"));
                break;
            default:
                tv.setTextColor(Color.parseColor("#e18a01"));
                break;
        }
    }
}
