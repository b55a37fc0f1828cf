/*
 * Lists the roles the user can switch to, using a row layout and data passed in by the caller, and
 * each row shows only the role name.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SwitchRoleListBean;

public class SwitchRoleAdapter extends BaseQuickAdapter {

    /**
     * The layout given here must contain a tv_name view. The data list may be null.
     */
    public SwitchRoleAdapter(int layoutResId, @Nullable List<SwitchRoleListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Each item is cast to SwitchRoleListBean.DataBean, and any other type throws
        // ClassCastException.
        bindRole(helper, (SwitchRoleListBean.DataBean) item);
    }

    protected void bindRole(BaseViewHolder helper, SwitchRoleListBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getRoleName());
    }
}
