/*
 * Shows a plain list of names, one String per row, put into a single text view. The caller chooses
 * the layout, which must contain a view with id tv_terminal_monitor_name.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;

public class TerminalMonitorAdapter extends BaseQuickAdapter {

    public TerminalMonitorAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // Every element of the data list must be a String, otherwise this cast throws when the row
        // is bound.
        String name = (String) o;
        bindName(helper, name);
    }

    protected void bindName(BaseViewHolder helper, String name) {
        helper.setText(R.id.tv_terminal_monitor_name, name);
    }
}
