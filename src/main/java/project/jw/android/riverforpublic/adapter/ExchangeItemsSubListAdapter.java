/*
 * Lists each institution's available points with a checkbox per row. The checkbox state comes from
 * a caller-owned set of adapter positions, given at construction or replaced through
 * setCheckedPositions, and a row reflects the set only when it is rebound.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Set;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ExchangeItemsBean;

public class ExchangeItemsSubListAdapter extends BaseQuickAdapter {
    public ExchangeItemsSubListAdapter(Set<Integer> checkedPositions) {
        super(R.layout.recycler_item_exchange_items_sub_list);
        this.checkedPositions = checkedPositions;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindExchangeItems(helper, (ExchangeItemsBean.DataBean.ScoreDetailListBean) item);
    }

    protected void bindExchangeItems(BaseViewHolder helper, ExchangeItemsBean.DataBean.ScoreDetailListBean data) {
        helper.setText(R.id.tv_institutionName, data.getInstitutionName() + "可用积分")
                .setText(R.id.tv_remainScore, String.valueOf(data.getRemainScore()));
        // A box is checked when the set contains this row's adapter position, and a null set
        // leaves every box unchecked.
        helper.setChecked(R.id.checkBox, checkedPositions == null ? false : checkedPositions.contains(helper.getAdapterPosition()));
    }

    /**
     * The set is stored by reference, so the caller's later changes show on the next bind.
     */
    private Set<Integer> checkedPositions;

    public void setCheckedPositions(Set<Integer> checkedPositions) {
        this.checkedPositions = checkedPositions;
    }

}
