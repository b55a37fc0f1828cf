/*
 * Shows inspection records typed as InspectRecordBean.RowsBean, binding into each row the grade,
 * the date part of the actual start time, and the value of getOutWorker.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectRecordBean;

public class PublicationInspectRecordAdapter extends BaseQuickAdapter<InspectRecordBean.RowsBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, InspectRecordBean.RowsBean item) {
        bindInspectRecord(helper,item);
    }

    public PublicationInspectRecordAdapter() {
        super(R.layout.recycler_item_publication_inspect_record);
    }

    protected void bindInspectRecord(BaseViewHolder helper, InspectRecordBean.RowsBean bean) {
        // Only the text before the first space of the start time is shown, so a value shaped like
        // "yyyy-MM-dd HH:mm:ss" shows "yyyy-MM-dd". The value must contain a space: otherwise
        // indexOf returns -1 and substring throws.
        helper.setText(R.id.tv_month_inspect_record_worker_grade, bean.getGrade())
                .setText(R.id.tv_month_inspect_record_time, bean.getStartRealTime().substring(0,bean.getStartRealTime().indexOf(" ")))
                .setText(R.id.tv_month_inspect_record_worker, bean.getOutWorker());
    }
}
