/*
 * Lists problem sources, one text row each showing the source's param value; each item is cast to
 * TaskTypeListBean.DataBean.ProblemSourceBean in convert.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TaskTypeListBean;

public class TaskTypeListAdapter extends BaseQuickAdapter {
    public TaskTypeListAdapter() {
        super(R.layout.recycle_item_task_type_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Any other item type throws ClassCastException here.
        bindProblemSource(holder,(TaskTypeListBean.DataBean.ProblemSourceBean) item);
    }

    protected void bindProblemSource(BaseViewHolder holder,TaskTypeListBean.DataBean.ProblemSourceBean item){
        holder.setText(R.id.tv_text,item.getParamValue());
    }
}
