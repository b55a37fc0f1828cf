/*
 * Binds terminal rows by showing each terminal's code. The terminal status is not put on screen.
 * It is only written to the log under the class tag, once per bind.
 */
package project.jw.android.riverforpublic.adapter;

import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TerminalBean;

public class TerminalListAdapter extends BaseQuickAdapter {

    private final String tag="TerminalListAdapter";

    public TerminalListAdapter() {
        super(R.layout.recycler_item_terminal_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        TerminalBean.RowsBean item = (TerminalBean.RowsBean) o;

        bindTerminal(helper, item);
    }

    protected void bindTerminal(BaseViewHolder helper, TerminalBean.RowsBean item) {
        // Every list element must be a TerminalBean.RowsBean, otherwise the cast in convert fails
        // when the row is bound.
        helper.setText(R.id.tv_terminal_code, item.getCode());
        TextView tv = helper.getView(R.id.tv_terminal_state);
        //终端状态
        Log.i(tag, "status = " + item.getStatus());
    }
}
