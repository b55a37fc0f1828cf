/*
 * Binds the "my supervision" list. Each row shows the inspection type, the issue time and a place
 * name taken from the reach or, failing that, the lake. It also shows a status label whose
 * background color is chosen from the status text. The untyped base adapter hands each item to
 * convert, which casts it to SupervisoryListBean.RowsBean.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SupervisoryListBean;

/*********
 *        我的督办
 */
public class SupervisoryListAdapter extends BaseQuickAdapter {
    public SupervisoryListAdapter() {
        super(R.layout.recycler_item_supervisory_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindSupervisory(holder, (SupervisoryListBean.RowsBean) item);
    }

    protected void bindSupervisory(BaseViewHolder holder, SupervisoryListBean.RowsBean item) {
        String inspectionType = item.getInspectionType();   // 河道巡查类型
        String time = item.getIssueTime();                 // 时间
        // An empty inspection type is shown as "其他". The time is set as it is, with no empty
        // check.
        holder.setText(R.id.tv_inspectionType, TextUtils.isEmpty(inspectionType) ? "其他" : inspectionType)
                .setText(R.id.tv_time, time);
        TextView tv_reachName = (TextView) holder.getView(R.id.tv_reachName);
        // The reach name takes priority over the lake name. With neither, the row shows "无".
        if (!TextUtils.isEmpty(item.getReachName())) {
            tv_reachName.setText(item.getReachName());
        } else if (!TextUtils.isEmpty(item.getLakeName())) {
            tv_reachName.setText(item.getLakeName());
        } else {
            tv_reachName.setText("无");
        }

        // 督办状态
        TextView status = (TextView) holder.getView(R.id.tv_status);
        String supervisoryStatus = item.getTaskStatus();
        status.setText(TextUtils.isEmpty(supervisoryStatus) ? "" : supervisoryStatus);
        // Switching on a null String throws NullPointerException, so a null status returns before
        // the switch. In that case the view keeps the background it already had.
        if (supervisoryStatus == null) {
            return;
        }
        // Several statuses share a color. For example, "待处理" and "已督办" both get #FF6F6F, "超时处理"
        // and "已处理" both get #23D5A9, and "申诉失败" and "已关闭" both get #C1C1C6.
        switch (supervisoryStatus) {
            case "已申诉":
                status.setBackgroundColor(Color.parseColor("#46b2ff"));
                break;
            case "待处理":
                status.setBackgroundColor(Color.parseColor("#FF6F6F"));
                break;
            case "超时处理":
                status.setBackgroundColor(Color.parseColor("#23D5A9"));
                break;
            case "已督办":
                status.setBackgroundColor(Color.parseColor("#FF6F6F"));
                break;
            case "已处理":
                status.setBackgroundColor(Color.parseColor("#23D5A9"));
                break;
            case "处理中":
                status.setBackgroundColor(Color.parseColor("#FF8C4E"));
                break;
            case "申诉失败":
                status.setBackgroundColor(Color.parseColor("#C1C1C6"));
                break;
            case "已关闭":
                status.setBackgroundColor(Color.parseColor("#C1C1C6"));
                break;
            // A status not listed above, including "", leaves the background as it was.
            default:
                break;
        }
    }
}
