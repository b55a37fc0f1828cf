/*
 * Binds each supervision sheet entry to a row showing its place, list content and creation time.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SupervisionSheetListBean;

/**
 * 督查督办列表的适配器
 */

public class SupervisionSheetListAdapter extends BaseQuickAdapter<SupervisionSheetListBean.RowsBean,BaseViewHolder>{
    public SupervisionSheetListAdapter() {
        super(R.layout.recycler_item_supervision_sheet_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupervisionSheetListBean.RowsBean item) {
        bindSupervisionItem(helper,item);
    }

    protected void bindSupervisionItem(BaseViewHolder holder, SupervisionSheetListBean.RowsBean item){
        TextView tv_reach=holder.getView(R.id.tv_reach);
        // The place is the reach, else the lake, else a single space, and TextUtils.isEmpty treats
        // null and "" alike. Every branch sets some text, so a recycled row never keeps the
        // previous entry's place.
        if (!TextUtils.isEmpty(item.getReach())){
            tv_reach.setText(item.getReach());
        }else if (!TextUtils.isEmpty(item.getLake())){
            tv_reach.setText(item.getLake());
        }else {
            tv_reach.setText(" ");
        }
        holder.setText(R.id.tv_listContent,item.getListContent())
              .setText(R.id.tv_time,item.getCreateTime());
    }
}
