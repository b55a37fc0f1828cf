/*
 * Shows one row per theme entry, writing the entry's param value into the row's check-institution
 * text view.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TaskThemeBean;

public class TaskThemeAdapter extends BaseQuickAdapter {

    public TaskThemeAdapter() {
        super(R.layout.recycler_item_task_theme_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Items must be TaskThemeBean.DataBean, or this cast throws ClassCastException.
        bindTheme(holder, (TaskThemeBean.DataBean) item);
    }

    protected void bindTheme(BaseViewHolder holder, TaskThemeBean.DataBean item) {
        holder.setText(R.id.tv_check_institution, item.getParamValue()); // 检查单位
    }
}
