/*
 * Shows submitted suggestions with their topic, content and a review-status icon. convert forwards
 * each row to bindItem, which sets the texts and then picks the icon by matching the audit status
 * string.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.HistorySuggestListBean;

public class HistorySuggestListAdapter extends BaseQuickAdapter<HistorySuggestListBean.RowsBean, BaseViewHolder> {

    public HistorySuggestListAdapter() {
        super(R.layout.recycler_item_history_suggest_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistorySuggestListBean.RowsBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, HistorySuggestListBean.RowsBean bean) {
        // Null or empty topic and content become "".
        helper.setText(R.id.tv_title, TextUtils.isEmpty(bean.getSuggestTopics()) ? "" : bean.getSuggestTopics())
                .setText(R.id.tv_content, TextUtils.isEmpty(bean.getContext()) ? "" : bean.getContext());
        ImageView statusView = helper.getView(R.id.iv_status);
        // A null status is mapped to "" so the String switch cannot throw. Only the three statuses
        // not reviewed, approved and rejected set an icon; any other value leaves the view's
        // existing background.
        switch (bean.getAuditStatus() == null ? "" : bean.getAuditStatus()) {
            case "未审核":
                statusView.setBackgroundResource(R.drawable.icon_await_review);
                break;
            case "审核通过":
                statusView.setBackgroundResource(R.drawable.icon_approved_review);
                break;
            case "审核不通过":
                statusView.setBackgroundResource(R.drawable.icon_unapproved_review);
                break;
        }
    }
}
