/*
 * Binds a memorandum entry as a name/value pair in a recycler row, and convert delegates to
 * fillMemorandumItem.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MemorandumBean;

public class MemorandumListAdapter extends BaseQuickAdapter<MemorandumBean,BaseViewHolder> {

    public MemorandumListAdapter() {
        super(R.layout.recycler_item_memorandum_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemorandumBean item) {
        fillMemorandumItem(helper,item);
    }

    protected void fillMemorandumItem(BaseViewHolder helper, MemorandumBean item){
        // A null or empty name or value is written as an empty string, so a recycled row never
        // keeps the previous entry's text.
        helper.setText(R.id.tv_name,TextUtils.isEmpty(item.getName())?"":item.getName())
                .setText(R.id.tv_value,TextUtils.isEmpty(item.getValue())?"":item.getValue());
    }
}
