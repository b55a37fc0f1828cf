/*
 * Binds message record rows: appendix, content, phone, send time and result. The result label's
 * background is one of two rounded drawables, chosen by comparing the result text.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.LedgerMessageRecordBean;

public class LedgerMessageRecordAdapter extends BaseQuickAdapter<LedgerMessageRecordBean.RowsBean, BaseViewHolder> {

    public LedgerMessageRecordAdapter() {
        super(R.layout.recycler_item_ledger_message_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, LedgerMessageRecordBean.RowsBean item) {
        bindMessageRecord(helper, item);
    }

    protected void bindMessageRecord(BaseViewHolder helper, LedgerMessageRecordBean.RowsBean item) {
        helper.setText(R.id.tv_ledger_message_record_appendix, item.getAppendix())
                .setText(R.id.tv_ledger_message_record_content, item.getContent())
                .setText(R.id.tv_ledger_message_record_phone, item.getPhone())
                .setText(R.id.tv_ledger_message_record_sendTime, item.getSendTime())
                .setText(R.id.tv_ledger_message_record_result, item.getResult());
        // Two new rounded drawables are built on every bind, so no background object is shared
        // between rows. setCornerRadius takes pixels, so 5 is five pixels, not dp.
        GradientDrawable drawableSuccess = new GradientDrawable();
        drawableSuccess.setColor(Color.parseColor("#3fb838"));
        drawableSuccess.setCornerRadius(5);
        GradientDrawable drawableFail = new GradientDrawable();
        drawableFail.setColor(Color.parseColor("#e55554"));
        drawableFail.setCornerRadius(5);
        // Only an exact match with the literal result string gets the success background. Any
        // other text, null or empty, gets the fail background. Putting the constant first means a
        // null result does not throw.
        if ("成功".equals(item.getResult())) {
            helper.getView(R.id.tv_ledger_message_record_result).setBackground(drawableSuccess);
        } else {
            helper.getView(R.id.tv_ledger_message_record_result).setBackground(drawableFail);
        }
    }
}
