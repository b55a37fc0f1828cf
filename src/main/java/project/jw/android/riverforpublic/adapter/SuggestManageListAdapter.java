/*
 * Shows submitted suggestions with topic, creation time, author name and a status badge whose
 * background colour follows the audit status text. Null or empty text fields are shown blank.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.HistorySuggestListBean;

public class SuggestManageListAdapter extends BaseQuickAdapter<HistorySuggestListBean.RowsBean, BaseViewHolder> {

    public SuggestManageListAdapter() {
        super(R.layout.recycler_item_suggest_manage_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistorySuggestListBean.RowsBean item) {
        bindSuggestItem(helper, item);
    }

    protected void bindSuggestItem(BaseViewHolder helper, HistorySuggestListBean.RowsBean item) {
        helper.setText(R.id.tv_title, TextUtils.isEmpty(item.getSuggestTopics()) ? "" : item.getSuggestTopics())
                .setText(R.id.tv_time, TextUtils.isEmpty(item.getCreateTime()) ? "" : item.getCreateTime())
                .setText(R.id.tv_name, TextUtils.isEmpty(item.getEmpName()) ? "" : item.getEmpName());

        // The badge is updated only when a status is present, which also keeps null out of the
        // string switch, where it would throw a NullPointerException.
        String auditStatus = item.getAuditStatus();
        if (!TextUtils.isEmpty(auditStatus)) {
            TextView mTvStatus = helper.getView(R.id.tv_status);
            mTvStatus.setText(auditStatus);
            // "未审核" maps to orange-red #FF734D, "审核通过" to green #1AC5A4 and "审核不通过" to grey
            // #C1C1C6. Any other text is shown with its background left unchanged.
            switch (auditStatus) {
                case "未审核":
                    mTvStatus.setBackgroundColor(Color.parseColor("#FF734D"));
                    break;
                case "审核通过":
                    mTvStatus.setBackgroundColor(Color.parseColor("#1AC5A4"));
                    break;
                case "审核不通过":
                    mTvStatus.setBackgroundColor(Color.parseColor("#C1C1C6"));
                    break;
                default:
                    break;
            }
        }
    }
}
