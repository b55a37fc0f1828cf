/*
 * Lists terminals by code, with a state view on each row that the hosting screen can react to
 * through the adapter's child-click listener. When the adapter is built with a non-empty tag, that
 * view is relabelled as a navigation action.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TerminalBean;

public class TerminalList2Adapter extends BaseQuickAdapter {

    /**
     * Only whether this is empty matters, and its text is never displayed. It is fixed at
     * construction, so every row gets the same label choice.
     */
    private String navigateTag;

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        TerminalBean.RowsBean item = (TerminalBean.RowsBean) o;
        bindTerminal(helper, item);
    }

    public TerminalList2Adapter() {
        super(R.layout.recycler_item_terminal_list2);
    }

    public TerminalList2Adapter(String navigateTag) {
        super(R.layout.recycler_item_terminal_list2);
        this.navigateTag = navigateTag;
    }

    protected void bindTerminal(BaseViewHolder helper, TerminalBean.RowsBean item) {
        TextView viewById = helper.getView(R.id.tv_terminal_state);

        // With a null or empty tag the state view keeps whatever text the row layout gives it.
        if (!TextUtils.isEmpty(navigateTag)) {
            viewById.setText("站点导航");
        }

        // addOnClickListener registers the state view so that a tap on it reaches the child-click
        // listener along with this row's position.
        helper.setText(R.id.tv_terminal_code, item.getCode())
                .addOnClickListener(R.id.tv_terminal_state);
    }
}
