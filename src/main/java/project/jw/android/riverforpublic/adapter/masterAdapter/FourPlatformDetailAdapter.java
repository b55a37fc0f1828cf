/*
 * Fills one row per progress step with the step's status, its time and its labelled fields. The
 * detail block is shown only while the step's expand flag is set. The flag lives on the bean, not
 * the view, so it survives recycling, and each rebind restores the row's open or closed state.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.FourPlatformDetailBean;

/**
 * Progress steps of one task: each row shows its status and time, and a tap on it opens or closes
 * the step's details (kept in the row's expand status).
 */
public class FourPlatformDetailAdapter extends BaseQuickAdapter<FourPlatformDetailBean.RowsBean, BaseViewHolder> {

    public FourPlatformDetailAdapter(List<FourPlatformDetailBean.RowsBean> data) {
        super(R.layout.recycler_item_four_platform_detail, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FourPlatformDetailBean.RowsBean item) {
        // A null field after a label shows as the word null, because Java string concatenation
        // turns null into that text.
        helper.setText(R.id.tv_status, item.getEventStatus())
                .setText(R.id.tv_time, item.getCreatetime())
                .setText(R.id.tv_code, "事件编号：" + item.getTaskCode())
                .setText(R.id.tv_topic, "问题主题：" + item.getTaskType())
                .setText(R.id.tv_content, "处置内容：" + item.getContent())
                .setText(R.id.tv_institution, "处置部门：" + item.getChuzhiOrgName())
                .setText(R.id.tv_type, "操作类型：" + item.getDistype())
                .setText(R.id.tv_person, "处置人：" + item.getUserName())
                .setText(R.id.tv_phone, "处置人联系电话：" + item.getUserPhone());
        // Set on every bind, both ways, since a recycled view may still carry the visibility from
        // a previous row.
        helper.getView(R.id.ll_detail).setVisibility(item.getExpandStatus() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ll_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip the flag first, then rebind this row's current position; the rebind is what
                // actually shows or hides the block.
                item.setExpandStatus(!item.getExpandStatus());
                notifyItemChanged(helper.getAdapterPosition());
            }
        });
    }
}
