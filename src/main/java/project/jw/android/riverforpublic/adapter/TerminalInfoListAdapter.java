/*
 * Fills one row per terminal with a "mine" marker, the terminal name and a site-type tag. The
 * tag's text colour and stroke background are picked by an exact match on the site-type label.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TerminalInfoListBean;

/**
 * 终端基础信息列表
 */
public class TerminalInfoListAdapter extends BaseQuickAdapter<TerminalInfoListBean.AllListBean, BaseViewHolder> {
    public TerminalInfoListAdapter() {
        super(R.layout.recycler_item_terminal_info_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TerminalInfoListBean.AllListBean item) {
        bindTerminalInfo(helper, item);
    }

    protected void bindTerminalInfo(BaseViewHolder helper, TerminalInfoListBean.AllListBean item) {
        TextView tv_mine_terminal = helper.getView(R.id.tv_mine_terminal);
        // Only the exact string "true" shows the marker. Null, "false" or any other value hides
        // it. Hiding it explicitly stops a recycled row from keeping a marker left visible by a
        // previous row.
        if ("true".equals(item.getIsMyTerminal())) {
            tv_mine_terminal.setVisibility(View.VISIBLE);
        } else {
            tv_mine_terminal.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_terminal_name, item.getTerminalName());
        TextView tv_siteType = helper.getView(R.id.tv_siteType);
        tv_siteType.setText(item.getSiteType());
        // Switching on a String compares with equals, so the site type must be non-null and must
        // match a label exactly. Any other label, including one with extra spaces, gets the grey
        // style. TerminalVideoMonitorAdapter uses the same label-to-style mapping, so a change
        // here usually belongs there too.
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
