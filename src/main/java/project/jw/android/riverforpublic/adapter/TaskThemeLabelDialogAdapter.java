/*
 * Shows theme labels in a selection dialog. Each label is a chip whose background and text color
 * follow the item's checked flag: the checked shape with white text, or the unchecked shape with
 * dark text. The selection state is kept in the bean, so a chip changes only after its flag is set
 * and the row is bound again.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TaskThemeLabelBean;

public class TaskThemeLabelDialogAdapter extends BaseQuickAdapter {

    public TaskThemeLabelDialogAdapter() {
        super(R.layout.recycler_item_task_theme_label_dialog);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindDialogLabel(holder, (TaskThemeLabelBean.DataBean) item);
    }

    protected void bindDialogLabel(BaseViewHolder holder, TaskThemeLabelBean.DataBean item) {
        ViewGroup rootView = (ViewGroup) holder.getView(R.id.rootView);
        TextView text = (TextView) holder.getView(R.id.tv_label);
        text.setText(item.getLabelValue());
        // Both branches set the background and the text color, so a recycled row never keeps the
        // other state's look.
        if (item.isChecked()) {
            rootView.setBackgroundResource(R.drawable.shape_theme_label_checked);
            text.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            rootView.setBackgroundResource(R.drawable.shape_theme_label_uncheck);
            text.setTextColor(Color.parseColor("#333333"));
        }
    }
}
