/*
 * Lists past search keywords, one per row, by writing each bean's keywords into the row's text
 * view.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SearchHistoryBean;

public class HistoryAdapter extends BaseQuickAdapter<SearchHistoryBean, BaseViewHolder> {

    public HistoryAdapter() {
        super(R.layout.recyclerview_item_history_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistoryBean item) {
        bindItem(helper, item);
    }

    /**
     * The keywords string goes in unchanged; no empty or null substitution is made here.
     */
    protected void bindItem(BaseViewHolder helper, SearchHistoryBean bean) {
        helper.setText(R.id.text, bean.getKeyWords());
    }

}
