/*
 * Fills each row of a terminal-picking list with the terminal's name, one text view per item.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWOwnTerminalListBean;

public class NWSelectTerminalDialogAdapter extends BaseQuickAdapter<NWOwnTerminalListBean.RowsBean,BaseViewHolder>{
    /**
     * Starts with no data. Items must be supplied later through the base adapter.
     */
    public NWSelectTerminalDialogAdapter() {
        super(R.layout.recycler_item_nw_select_terminal_dialog);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWOwnTerminalListBean.RowsBean item) {
        bindOwnTerminal(helper,item);
    }

    /**
     * 设置 终端列表数据
     */
    protected void bindOwnTerminal(BaseViewHolder helper,NWOwnTerminalListBean.RowsBean item){
        // Sets the name on every bind, so a recycled row always shows its current item.
        helper.setText(R.id.tv_terminal_name,item.getTerminalName());
    }
}
