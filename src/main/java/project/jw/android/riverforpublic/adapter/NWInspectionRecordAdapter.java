/*
 * Shows one history inspection row with terminal, worker and patrol time, then a colored result
 * line built as HTML. The result has three cases, checked in order: an unfinished time value, an
 * inspection result of "2", and otherwise a problem summary parsed from existingProblem. Parsed
 * entries are grouped so that consecutive entries with the same first field share one heading.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWInspectionRecordBean;

/**
 * 历史记录适配器
 */
public class NWInspectionRecordAdapter extends BaseQuickAdapter<NWInspectionRecordBean.RowsBean, BaseViewHolder> {

    public NWInspectionRecordAdapter() {
        super(R.layout.recycler_item_inspection_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWInspectionRecordBean.RowsBean item) {
        bindInspectionRecord(helper, item);
    }

    /**
     * 记录属性绑定
     *
     * @param helper
     * @param item
     */
    protected void bindInspectionRecord(BaseViewHolder helper, NWInspectionRecordBean.RowsBean item) {
        helper.setText(R.id.tv_terminalName, item.getTerminalName())
                .setText(R.id.tv_outWorker, item.getOutWorker())
                .setText(R.id.tv_time, item.getPatrolTime())
        ;

        TextView tvResult = helper.getView(R.id.tv_result);
        String existingProblem = item.getExistingProblem();
        // The unfinished check comes first, so a record still in progress is never shown as intact
        // or as having problems, even if inspectionResult is set.
        if ("未结束".equals(item.getTime())) {
            tvResult.setText(Html.fromHtml("<font color='0xbbbbbb'>" + item.getTime() + "</font>"));
        } else if ("2".equals(item.getInspectionResult())) {
            tvResult.setText(Html.fromHtml("<font color='0x019aff'>完好</font>"));
        } else {
            String title = "";
            // existingProblem is a ';'-separated list of entries. An entry with fewer than three
            // comma-separated fields is skipped.
            String[] split = TextUtils.isEmpty(existingProblem) ? new String[0] : existingProblem.split(";");
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(existingProblem)) {
                for (int i = 0; i < split.length; i++) {
                    String[] fields = split[i].split(",");
                    if (fields.length < 3) {
                        continue;
                    }
                    // Each entry reads "heading,item,detail", and any extra fields are ignored.
                    // The first kept entry opens with "heading:item(detail)". A following entry
                    // with the same heading appends ",item(detail)", and a new heading starts
                    // ";heading:item(detail)". For example, "A,x,1;A,y,2;B,z,3" becomes
                    // "A:x(1),y(2);B:z(3)". Only consecutive entries merge, so "A,x,1;B,y,2;A,z,3"
                    // gives "A:x(1);B:y(2);A:z(3)".
                    if (sb.length() == 0) {
                        title = fields[0];
                        sb.append(fields[0] + ":" + fields[1] + "(" + fields[2] + ")");
                    } else {
                        if (title.equals(fields[0])) {
                            sb.append("," + fields[1] + "(" + fields[2] + ")");
                        } else {
                            title = fields[0];
                            sb.append(";" + fields[0] + ":" + fields[1] + "(" + fields[2] + ")");
                        }

                    }
                }
                // &#8195; is an em space that pads the bar between the label and the summary. If
                // every entry was skipped, sb is empty and only the label and the bar show.
                tvResult.setText(Html.fromHtml("<font color='0xe60012'>存在问题</font>" + "<font color='0x333333'>&#8195;|&#8195;" + sb.toString() + "</font>"));
            } else {
                // A null or empty existingProblem shows only the problem label.
                tvResult.setText(Html.fromHtml("<font color='0xe60012'>存在问题</font>"));
            }
        }
    }
}
