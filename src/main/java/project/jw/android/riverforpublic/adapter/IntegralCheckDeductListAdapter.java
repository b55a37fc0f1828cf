/*
 * Binds each score-deduction record into the list_item_integral_check_deduct row. The text fields
 * are copied straight from the bean. The audit-status string then decides whether the recheck-time
 * row is shown and how the status label is worded and coloured. The status label is registered as
 * a child click target, so its taps reach the item-child click listener the hosting screen sets on
 * this adapter; no listener is installed here.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralCheckDeductListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;

/**
 * @Describe: 积分考核扣分
 */
public class IntegralCheckDeductListAdapter extends BaseQuickAdapter<IntegralCheckDeductListBean.DataBean.ListBean, BaseViewHolder> {

    public IntegralCheckDeductListAdapter() {
        // BaseQuickAdapter inflates this layout for each new view holder, and convert then rebinds
        // data into recycled rows.
        super(R.layout.list_item_integral_check_deduct);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralCheckDeductListBean.DataBean.ListBean item) {

        fillCheckDeductItem(helper, item);
    }

    protected void fillCheckDeductItem(BaseViewHolder holder, IntegralCheckDeductListBean.DataBean.ListBean bean) {

        // addOnClickListener registers tv_auditStatus with the holder so BaseQuickAdapter reports
        // taps on it, with the row position, through its item-child click callback.
        holder.setText(R.id.tv_eventType, bean.getEventType())
                .setText(R.id.tv_shouldScore, bean.getActualScore())
                .addOnClickListener(R.id.tv_auditStatus)
                .setText(R.id.tv_auditType, bean.getAuditType())
                .setText(R.id.tv_auditExplain, bean.getAuditExplain())
                .setText(R.id.tv_deductTime, bean.getDeductTime())
                .setText(R.id.tv_auditUser, bean.getAuditUser());

        LinearLayout ll_recheckTime = (LinearLayout) holder.getView(R.id.ll_recheckTime);
        TextView tv_recheckTime = (TextView) holder.getView(R.id.tv_recheckTime);

        // Only "可复审" shows the recheck-time row. The else branch also clears the text so a
        // recycled row never keeps an earlier item's time.
        if ("可复审".equals(bean.getAuditStatus())) {
            ll_recheckTime.setVisibility(View.VISIBLE);
            tv_recheckTime.setText(bean.getRecheckTime());
        } else {
            ll_recheckTime.setVisibility(View.GONE);
            tv_recheckTime.setText("");
        }

        CustomTextView tv_auditStatus = (CustomTextView) holder.getView(R.id.tv_auditStatus);

        // "可复审" is the one case that replaces the status text, showing "申请复审" in white on a filled
        // blue background. Every other status, unknown ones included via default, shows its own
        // text on white. Red is used for "不可复审", "不通过复审" and "申请超时", orange for "复审中", green for
        // "通过复审", and blue for anything else.
        switch (bean.getAuditStatus()) {

            case "可复审":
                tv_auditStatus.setText("申请复审");
                // 0xffFFFFFF is an ARGB int with full alpha, i.e. opaque white;
                // Color.parseColor("#RRGGBB") likewise yields an opaque colour.
                tv_auditStatus.setTextColor(0xffFFFFFF);
                tv_auditStatus.setSolidColor(Color.parseColor("#009AFF"));
                break;
            case "不可复审":
                tv_auditStatus.setText(bean.getAuditStatus());
                tv_auditStatus.setTextColor(Color.parseColor("#F22A2A"));
                tv_auditStatus.setSolidColor(0xffFFFFFF);
                break;
            case "复审中":
                tv_auditStatus.setText(bean.getAuditStatus());
                tv_auditStatus.setTextColor(Color.parseColor("#FF6C1D"));
                tv_auditStatus.setSolidColor(0xffFFFFFF);
                break;
            case "通过复审":
                tv_auditStatus.setText(bean.getAuditStatus());
                tv_auditStatus.setTextColor(Color.parseColor("#00A131"));
                tv_auditStatus.setSolidColor(0xffFFFFFF);
                break;
            case "不通过复审":
                tv_auditStatus.setText(bean.getAuditStatus());
                tv_auditStatus.setTextColor(Color.parseColor("#F22A2A"));
                tv_auditStatus.setSolidColor(0xffFFFFFF);
                break;
            case "申请超时":
                tv_auditStatus.setText(bean.getAuditStatus());
                tv_auditStatus.setTextColor(Color.parseColor("#F22A2A"));
                tv_auditStatus.setSolidColor(0xffFFFFFF);
                break;
            default:
                tv_auditStatus.setText(bean.getAuditStatus());
                tv_auditStatus.setTextColor(Color.parseColor("#009AFF"));
                tv_auditStatus.setSolidColor(0xffFFFFFF);
                break;
        }
    }
}
