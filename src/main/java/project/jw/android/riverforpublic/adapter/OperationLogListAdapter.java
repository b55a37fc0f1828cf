/*
 * Shows the daily work of field staff: the worker, terminal and time as text, plus a head image
 * loaded with Glide from the server's employee image folder.
 */
package project.jw.android.riverforpublic.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.OperationLogListBean;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 功能描述：外勤人员日常工作列表
 */
public class OperationLogListAdapter extends BaseQuickAdapter<OperationLogListBean.RowsBean, BaseViewHolder> {

    /**
     * Starts with no data. Uses the operation log row layout.
     */
    public OperationLogListAdapter() {
        super(R.layout.recycler_item_operation_log_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperationLogListBean.RowsBean item) {
        bindOperationLog(helper,item);
    }

    /**
     * 设置外勤人员列表项数据
     */
    protected void bindOperationLog(BaseViewHolder helper,OperationLogListBean.RowsBean item){
        // The terminal information goes into the view named for the terminal name.
        helper .setText(R.id.tv_outWorker,item.getOutWorker())//外出人员
                .setText(R.id.tv_terminal_name,item.getTerminalInformation())//终端信息
                .setText(R.id.tv_time,item.getCreateTime());//时间
        ImageView imgUserHead = (ImageView) helper.getView(R.id.iv_user_header);
        // The URL is the fixed employee image directory followed by the item's picture value. For
        // example, "p.jpg" gives serverUrl183Alt + "upload/images/employee/p.jpg".
        String url = ApiUrls.serverUrl183Alt+"upload/images/employee/"+item.getPicture();
        // centerCrop fills the view. The default head image is used as both placeholder and error
        // image, so a missing or failed image still shows a head.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.drawable.icon_default_user_head).error(R.drawable.icon_default_user_head);
        // A load starts on every bind. Because Glide targets the view, a new load replaces the
        // request of the item bound to it before.
        com.bumptech.glide.Glide.with(mContext).load(url).apply(options).into(imgUserHead);
    }
}
