/*
 * Renders the subordinate situation ranking table, striping rows grey and white by adapter
 * position. Each row shows the employee name, water body, total score and rank from its
 * SubSituationListBean row.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SubSituationListBean;

public class SubSituationAdapter extends BaseQuickAdapter<SubSituationListBean.DataBean, BaseViewHolder> {

    public SubSituationAdapter() {
        super(R.layout.recycler_item_sub_situation_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubSituationListBean.DataBean item) {
        bindSituationItem(helper, item);
    }

    protected void bindSituationItem(BaseViewHolder helper, SubSituationListBean.DataBean item) {
        LinearLayout backgroundLayout = helper.getView(R.id.ll_background);
        // Even positions (0, 2, …) get #F7F7F7 and odd ones get white. Because the colour is set
        // on every bind, recycled rows never keep a stale stripe.
        int position = helper.getAdapterPosition();
        int remainder = position % 2;
        if (remainder == 0) {
            backgroundLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            backgroundLayout.setBackgroundColor(Color.WHITE);
        }

        // Score and rank are shown as the bean returns them, and the rank is not derived from the
        // row position.
        helper.setText(R.id.tv_empName, item.getEmpName())
                .setText(R.id.tv_waterName, item.getWaterName())
                .setText(R.id.tv_totalScore, item.getTotalScore())
                .setText(R.id.tv_rank, item.getRanking());
    }
}
