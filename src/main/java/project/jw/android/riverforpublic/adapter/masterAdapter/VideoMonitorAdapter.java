/*
 * Shows each video monitor's reach name and monitor name, with an icon picked from its type.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.VideoMonitorNewBean;

/**
 * 视频列表适配器
 */

public class VideoMonitorAdapter extends BaseQuickAdapter<VideoMonitorNewBean.DataBean.ListBean, BaseViewHolder> {
    public VideoMonitorAdapter() {
        super(R.layout.recycler_item_video_monitor);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoMonitorNewBean.DataBean.ListBean item) {
        bindVideoMonitorItem(helper, item);
    }

    protected void bindVideoMonitorItem(BaseViewHolder holder, VideoMonitorNewBean.DataBean.ListBean item) {
        holder.setText(R.id.tv_reach_name, item.getReachName())
                .setText(R.id.tv_monitor_name, item.getVideoMonitorName());
        ImageView iv_monitor_list = (ImageView) holder.getView(R.id.iv_monitor_list);

        // Type "1" gets icon_video_monitor_list, while "0" and any other value get
        // icon_monitor_list. The type must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (item.getType()) {
            case "0":
                iv_monitor_list.setBackgroundResource(R.mipmap.icon_monitor_list);
                break;
            case "1":
                iv_monitor_list.setBackgroundResource(R.mipmap.icon_video_monitor_list);
                break;
            default:
                iv_monitor_list.setBackgroundResource(R.mipmap.icon_monitor_list);
                break;
        }
    }
}
