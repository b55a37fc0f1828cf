/*
 * Shows feedback rows with the title, content and task status, and colours the status text one
 * colour for "未反馈" and another for any other value.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.FeedbackBean;

public class FeedbackAdapter extends BaseQuickAdapter {
    public FeedbackAdapter() {
        super(R.layout.list_item_feedback);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFeedback(helper,(FeedbackBean.RowsBean) item);
    }

    protected void bindFeedback(BaseViewHolder helper,FeedbackBean.RowsBean data){
        helper.setText(R.id.tv_title,data.getTitle())
                .setText(R.id.tv_content,data.getContent())
                .setText(R.id.tv_state,data.getTaskStatus());
        TextView tv_state=helper.getView(R.id.tv_state);
        // The constant is compared first, so a null status takes the else branch without throwing.
        // Every row sets a colour, so reused holders never keep a stale one.
        if ("未反馈".equals(data.getTaskStatus())) {
            tv_state.setTextColor(Color.parseColor("#f62222"));
        } else {
            tv_state.setTextColor(Color.parseColor("#009AFF"));
        }
    }
}
