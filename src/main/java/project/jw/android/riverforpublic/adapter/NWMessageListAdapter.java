/*
 * Lists assessment messages by item name and creation time. A marker view shows only for entries
 * that have no self score yet. bindMessage sets the marker's visibility on every bind, so recycled
 * rows stay consistent.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SupervisionAssessmentBean;

/**
 * 自检任务适配器
 */

public class NWMessageListAdapter extends BaseQuickAdapter<SupervisionAssessmentBean.RowsBean, BaseViewHolder> {

    public NWMessageListAdapter() {
        super(R.layout.recycler_item_nw_message_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupervisionAssessmentBean.RowsBean item) {
        bindMessage(helper, item);
    }


    /**
     * 消息属性绑定
     *
     * @param helper
     * @param item
     */
    protected void bindMessage(BaseViewHolder helper, SupervisionAssessmentBean.RowsBean item) {
        helper.setText(R.id.tv_title, item.getAppraisalItemName())
                .setText(R.id.tv_time, item.getCreateTime())
        ;
        View view = helper.getView(R.id.view);
        // INVISIBLE, unlike GONE, keeps the marker's space, so the row layout does not shift
        // between scored and unscored entries.
        if (!TextUtils.isEmpty(item.getSelfScore())) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
