/*
 * Fills special-project list rows with the project code, creator, title and creation time from
 * each SpecificProjectBean row, with convert delegating to bindProjectItem.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SpecificProjectBean;

/**
 * 专项
 */
public class SpecificProjectAdapter extends BaseQuickAdapter<SpecificProjectBean.RowsBean, BaseViewHolder> {

    public SpecificProjectAdapter() {
        super(R.layout.activity_specific_project_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecificProjectBean.RowsBean item) {
        bindProjectItem(helper, item);
    }

    protected void bindProjectItem(BaseViewHolder helper, SpecificProjectBean.RowsBean item) {
        // Values are passed through unchanged, so any formatting of the code or time must already
        // be present in the bean data.
        helper.setText(R.id.tv_specific_project_number, item.getCode())
                .setText(R.id.tv_specific_project_user, item.getCreater())
                .setText(R.id.tv_specific_project_title, item.getTitle())
                .setText(R.id.tv_specific_project_time, item.getCreateTime());
    }
}
