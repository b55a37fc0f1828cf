/*
 * Binds notice rows with title and creation time from a list supplied at construction. convert
 * casts each raw item to NoticeBean.RowsBean, and each field is set in both branches so recycled
 * rows never keep old text.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NoticeBean;

/**
 * 通知列表的adapter
 */

public class NoticeAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (NoticeBean.RowsBean) item);
    }


    public NoticeAdapter(@Nullable List data) {
        // The given list becomes the adapter's initial data, and the row layout is fixed here.
        super(R.layout.list_item_notice, data);
    }

    protected void bindItem(BaseViewHolder helper,NoticeBean.RowsBean item) {
        // An empty title or time is shown as blank text.
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.list_item_notice_title, item.getTitle());
        } else {
            helper.setText(R.id.list_item_notice_title, "");
        }
        if (!TextUtils.isEmpty(item.getCreateTime())) {
            helper.setText(R.id.list_item_notice_time, item.getCreateTime());
        } else {
            helper.setText(R.id.list_item_notice_time, "");
        }
    }
}
