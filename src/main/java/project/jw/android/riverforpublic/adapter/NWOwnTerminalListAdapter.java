/*
 * Lists terminals the user is responsible for, showing the terminal name and a site-type tag. The
 * tag's text comes straight from siteType. Its color and outlined background are picked by exact
 * match on that string, with a gray style for any other value.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWOwnTerminalListBean;

/**
 * 责任终端
 */
public class NWOwnTerminalListAdapter extends BaseQuickAdapter<NWOwnTerminalListBean.RowsBean, BaseViewHolder> {

    public NWOwnTerminalListAdapter() {
        super(R.layout.recycler_item_own_terminal);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWOwnTerminalListBean.RowsBean item) {
        bindOwnTerminal(helper, item);
    }

    /**
     * 责任终端 list item
     *
     * @param helper
     * @param item
     */
    protected void bindOwnTerminal(BaseViewHolder helper, NWOwnTerminalListBean.RowsBean item) {
        // NWCompanyAdapter writes the same tv_check_institution id, but here it lives in this
        // adapter's own recycler_item_own_terminal layout.
        helper.setText(R.id.tv_check_institution, item.getTerminalName());
        TextView tvSiteType = helper.getView(R.id.tv_siteType);
        tvSiteType.setText(item.getSiteType());
        // Each of the three named types gets a matching text color and stroke drawable. Any other
        // value, including an empty string, uses the default pair.
        switch (item.getSiteType()) {
            case "示范站点A":
                tvSiteType.setTextColor(Color.parseColor("#008BF6"));
                // Every branch sets both color and background, so a recycled tag never keeps the
                // previous row's outline.
                tvSiteType.setBackgroundResource(R.drawable.shape_stroke_008bf6_corners_2);
                break;
            case "示范站点B":
                tvSiteType.setTextColor(Color.parseColor("#67C666"));
                tvSiteType.setBackgroundResource(R.drawable.shape_stroke_67c666_corners_2);
                break;
            case "重要站点":
                tvSiteType.setTextColor(Color.parseColor("#FF9300"));
                tvSiteType.setBackgroundResource(R.drawable.shape_stroke_ff9300_corners_2);
                break;
            default:
                tvSiteType.setTextColor(Color.parseColor("#999999"));
                tvSiteType.setBackgroundResource(R.drawable.shape_stroke_999999_corners_2);
                break;
        }

    }
}
