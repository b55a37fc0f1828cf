/*
 * Binds a row of a copied supervision list with its type, creation time and status text, and
 * colours the status background by value. Every null or empty field shows as "" rather than null.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.CopySupervisionListBean;

public class CopySupervisionListAdapter extends BaseQuickAdapter {
    public CopySupervisionListAdapter() {
        super(R.layout.recycler_item_copy_supervision_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCopySupervision(helper, (CopySupervisionListBean.RowsBean) item);
    }

    protected void bindCopySupervision(BaseViewHolder helper, CopySupervisionListBean.RowsBean data) {
        // Both fields fall back to "" when null or empty, so setText never receives null.
        helper.setText(R.id.tv_listType, TextUtils.isEmpty(data.getListType())?"":data.getListType())
                .setText(R.id.tv_time,TextUtils.isEmpty(data.getCreateTime())?"":data.getCreateTime());
        TextView tv_status=helper.getView(R.id.tv_status);
        String status=data.getListStatus();
        // The status is shown as text and also chooses the background colour below.
        tv_status.setText(TextUtils.isEmpty(status)?"":status);
        // A null or empty status becomes "", so the switch never sees null, which would throw
        // NullPointerException. Only the three listed statuses set a background color; others clear it.
        switch (TextUtils.isEmpty(status)?"":status){
            case "已处理":
                tv_status.setBackgroundColor(Color.parseColor("#009AFF"));
                break;
            case "待处理":
                tv_status.setBackgroundColor(Color.parseColor("#FF0000"));
                break;
            case "待接收":
                tv_status.setBackgroundColor(Color.parseColor("#FF7327"));
                break;
            default:
                // Holders are reused, so without this step a row with an unlisted status would
                // keep a colour set for an earlier row.
                tv_status.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }
}
