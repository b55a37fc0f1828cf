/*
 * Renders superior supervision items with item name, river name, creation time and a status badge.
 * The badge shows the status text, and its background colour is picked from that same text.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SuperiorSupervisorListBean;

/**
 * 上级督办
 */
public class SuperiorSupervisorListAdapter extends BaseQuickAdapter<SuperiorSupervisorListBean.RowsBean, BaseViewHolder> {

    public SuperiorSupervisorListAdapter() {
        super(R.layout.recycler_item_superior_supervisor);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuperiorSupervisorListBean.RowsBean item) {
        bindSupervisorItem(helper, item);
    }

    protected void bindSupervisorItem(BaseViewHolder helper, SuperiorSupervisorListBean.RowsBean item) {
        helper.setText(R.id.tv_itemName, android.text.TextUtils.isEmpty(item.getItemName()) ? "" : item.getItemName())
                .setText(R.id.tv_reachName, android.text.TextUtils.isEmpty(item.getRiverName()) ? "" : item.getRiverName())
                .setText(R.id.tv_time, android.text.TextUtils.isEmpty(item.getCreateTime()) ? "" : item.getCreateTime());

        TextView mTvArrayStatusStr = helper.getView(R.id.tv_arrayStatusStr);
        String arrayStatusStr = item.getArrayStatusStr();
        // Null or empty status becomes "" both for display and for the switch below, since
        // switching on a null String throws a NullPointerException.
        mTvArrayStatusStr.setText(TextUtils.isEmpty(arrayStatusStr) ? "" : arrayStatusStr);

        // "未处理" and "待处理" get red #FF6F6F, "处理中" gets orange #FF8C4E, and "已处理" and "超时处理" get
        // green #23D5A9. Anything else, including empty, gets white, so a recycled badge never
        // keeps an old colour.
        switch (TextUtils.isEmpty(arrayStatusStr) ? "" : arrayStatusStr) {
            case "未处理":
            case "待处理":
                mTvArrayStatusStr.setBackgroundColor(Color.parseColor("#FF6F6F"));
                break;
            case "处理中":
                mTvArrayStatusStr.setBackgroundColor(Color.parseColor("#FF8C4E"));
                break;
            case "已处理":
            case "超时处理":
                mTvArrayStatusStr.setBackgroundColor(Color.parseColor("#23D5A9"));
                break;
            default:
                mTvArrayStatusStr.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
}
