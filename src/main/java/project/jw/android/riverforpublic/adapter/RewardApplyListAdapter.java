/*
 * Binds reward application rows: the reason and creation time as text, plus a status icon set as
 * iv_status's background for the known audit states. The adapter keeps no state of its own, and
 * convert just forwards to bindItem.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RewardApplyListBean;

public class RewardApplyListAdapter extends BaseQuickAdapter<RewardApplyListBean.RowsBean, BaseViewHolder> {

    public RewardApplyListAdapter() {
        super(R.layout.recycler_item_reward_apply_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardApplyListBean.RowsBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, RewardApplyListBean.RowsBean bean) {
        // TextUtils.isEmpty is true for both null and "", so either case shows a blank title or
        // time rather than passing null to setText.
        holder.setText(R.id.tv_title, TextUtils.isEmpty(bean.getReasons()) ? "" : bean.getReasons())
                .setText(R.id.tv_time, TextUtils.isEmpty(bean.getCreateTime()) ? "" : bean.getCreateTime());

        // Only these three status strings set an icon, and any other value, null too, leaves
        // iv_status's background untouched.
        switch (bean.getAuditingStatus() == null ? "" : bean.getAuditingStatus()) {
            case "未审核":
                ((ImageView) holder.getView(R.id.iv_status)).setBackgroundResource(R.drawable.icon_await_review);
                break;
            case "审核通过":
                ((ImageView) holder.getView(R.id.iv_status)).setBackgroundResource(R.drawable.icon_approved_review);
                break;
            case "审核未通过":
                ((ImageView) holder.getView(R.id.iv_status)).setBackgroundResource(R.drawable.icon_unapproved_review);
                break;
        }
    }
}
