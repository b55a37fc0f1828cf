/*
 * Lists video devices, showing each one's terminal information code and a site-type tag. The tag's
 * text colour and stroke background are chosen by an exact match on the site-type label. Each data
 * element must be a VideoDeviceBean.RowsBean.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.VideoDeviceBean;

/**
 * 视频设备Adapter
 */
public class TerminalVideoMonitorAdapter extends BaseQuickAdapter {
    public TerminalVideoMonitorAdapter() {
        super(R.layout.recycler_item_terminal_video_monitor);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        VideoDeviceBean.RowsBean item = (VideoDeviceBean.RowsBean) o;

        bindVideoDevice(helper, item);
    }

    protected void bindVideoDevice(BaseViewHolder helper, VideoDeviceBean.RowsBean item) {
        helper.setText(R.id.tv_terminalInformationCode, item.getTerminalInformationCode());
        TextView tv_siteType = helper.getView(R.id.tv_siteType);
        tv_siteType.setText(item.getSiteType());
        // Switching on a String uses equals, so the site type must be non-null and must match a
        // label exactly. Anything else falls to the grey style. The mapping is identical to the
        // one in TerminalInfoListAdapter, and the two must be edited together to stay consistent.
        switch (item.getSiteType()) {
            case "示范站点A":
                tv_siteType.setTextColor(Color.parseColor("#008BF6"));
                tv_siteType.setBackgroundResource(R.drawable.shape_stroke_008bf6_corners_2);
                break;
            case "示范站点B":
                tv_siteType.setTextColor(Color.parseColor("#67C666"));
                tv_siteType.setBackgroundResource(R.drawable.shape_stroke_67c666_corners_2);
                break;
            case "重要站点":
                tv_siteType.setTextColor(Color.parseColor("#FF9300"));
                tv_siteType.setBackgroundResource(R.drawable.shape_stroke_ff9300_corners_2);
                break;
            default:
                tv_siteType.setTextColor(Color.parseColor("#999999"));
                tv_siteType.setBackgroundResource(R.drawable.shape_stroke_999999_corners_2);

        }
    }
}
