/*
 * Renders theme labels as chips. A checked label is drawn filled, with a close button. An
 * unchecked label is hidden, unless its label id is -1, which marks the add chip. The addHidden
 * flag, written by setLimitReached and read by getAddHidden, hides the add chip as well. It only
 * affects rows as they are bound, so rows already on screen keep their look until they are
 * rebound.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TaskThemeLabelBean;

public class TaskThemeLabelAdapter extends BaseQuickAdapter {
    /**
     * When true, the add chip (label id -1) is hidden instead of shown.
     */
    private boolean addHidden;

    public TaskThemeLabelAdapter() {
        super(R.layout.recycler_item_task_theme_label);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindLabel(holder, (TaskThemeLabelBean.DataBean) item);
    }

    protected void bindLabel(BaseViewHolder holder, TaskThemeLabelBean.DataBean item) {
        ViewGroup rootView = (ViewGroup) holder.getView(R.id.rootView);
        TextView text = (TextView) holder.getView(R.id.tv_label);
        View close = holder.getView(R.id.close);
        text.setText(item.getLabelValue());
        if (item.isChecked()) {
            rootView.setBackgroundResource(R.drawable.shape_theme_label_full);
            text.setTextColor(Color.parseColor("#333333"));
            close.setVisibility(View.VISIBLE);
            // A tap on close reaches the adapter's child-click listener. The root is made visible
            // again because a recycled row may have been hidden before.
            holder.addOnClickListener(R.id.close);
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setBackgroundResource(R.drawable.shape_theme_label_unfull);
            text.setTextColor(Color.parseColor("#1677FF"));
            close.setVisibility(View.GONE);
            // A label id of -1 marks the add entry, not a real label.
            if (item.getLabelId() == -1) {  // add
                if(!addHidden){
                    // Only a visible add chip gets a click listener on its root.
                    holder.addOnClickListener(R.id.rootView);
                    rootView.setVisibility(View.VISIBLE);
                }else{
                    rootView.setVisibility(View.GONE); // remove add btn
                }
            } else {
                // Unchecked real labels are hidden entirely, so this list shows only chosen labels
                // plus the add chip.
                rootView.setVisibility(View.GONE);
            }
        }
    }

    public boolean getAddHidden() {
        return addHidden;
    }

    /**
     * Writes the same addHidden flag that getAddHidden returns.
     */
    public void setLimitReached(boolean addHidden) {
        this.addHidden = addHidden;
    }
}
