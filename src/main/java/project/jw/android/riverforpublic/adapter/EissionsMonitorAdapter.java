/*
 * Shows one sewage discharge entry per row and sets only its name. The cast in convert means the
 * list must hold EissionsMonitorListBean.DataBean.ListBean objects.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.EissionsMonitorListBean;

public class EissionsMonitorAdapter extends BaseQuickAdapter {
    public EissionsMonitorAdapter() {
        super(R.layout.recycler_item_eissions_monitor);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindEissionsMonitor(helper,(EissionsMonitorListBean.DataBean.ListBean) item);
    }

    protected void bindEissionsMonitor(BaseViewHolder helper, EissionsMonitorListBean.DataBean.ListBean data){
        helper.setText(R.id.tv_name,data.getSewageDischargeName());
    }
}
