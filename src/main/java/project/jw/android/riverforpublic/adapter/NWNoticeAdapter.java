/*
 * Binds each NWNoticeBean.RowsBean to list_nw_notice with its title and release date only.
 * NWNewsAdapter uses the same bean type and view ids but adds a thumbnail.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWNoticeBean;

public class NWNoticeAdapter extends BaseQuickAdapter<NWNoticeBean.RowsBean, BaseViewHolder> {

    public NWNoticeAdapter() {
        super(R.layout.list_nw_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWNoticeBean.RowsBean item) {
        bindNotice(helper, item);
    }

    /**
     * 属性绑定
     *
     * @param helper
     * @param item
     */
    protected void bindNotice(BaseViewHolder helper, NWNoticeBean.RowsBean item) {
        helper.setText(R.id.list_nw_notice_title, item.getTitle())
                .setText(R.id.list_nw_notice_time, item.getReleaseDate())
        ;
    }

}
