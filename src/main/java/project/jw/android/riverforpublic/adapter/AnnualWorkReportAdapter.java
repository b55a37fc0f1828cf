/*
 * Binds one annual work report row: employee, year, river, update time, and one file slot that is
 * either a not-reported label or a clickable file card. bindWorkReport checks both the stored and
 * the user file name. Only when both are present does it show the card, whose icon, name and size
 * come from the user file name and the file size.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AnnualWorkReportBean;

public class AnnualWorkReportAdapter extends BaseQuickAdapter<AnnualWorkReportBean.RowsBean, BaseViewHolder> {


    public AnnualWorkReportAdapter() {
        super(R.layout.recycler_item_annual_work_report);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnnualWorkReportBean.RowsBean item) {
        bindWorkReport(helper,item);
    }

    protected void bindWorkReport(BaseViewHolder helper,AnnualWorkReportBean.RowsBean bean){
        helper.setText(R.id.tv_userName,bean.getEmployeeName())
                .setText(R.id.tv_year,bean.getYear() + "年度")
                .setText(R.id.tv_riverName,bean.getRiverName())
                .setText(R.id.tv_update_time,TextUtils.isEmpty(bean.getUpdateTime()) ? "---" : bean.getUpdateTime());



        TextView textView = helper.getView(R.id.tv_fileNameOne);
        RelativeLayout relativeLayout = helper.getView(R.id.ll_fileNameOne);
        // Both visibilities are set in each branch, so a recycled holder never shows the label and
        // the card together.
        if (TextUtils.isEmpty(bean.getFileName()) || TextUtils.isEmpty(bean.getUser_fileName())){
            textView.setText("未上报");
            textView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            // For "report.xlsx" the suffix is "xlsx", which contains xls and gets the spreadsheet
            // icon. A name without a dot is used whole as its own suffix.
            String suffix = bean.getUser_fileName().substring(bean.getUser_fileName().lastIndexOf(".") + 1);
            if (suffix.contains("pdf")){
                helper.setImageResource(R.id.img_summary,R.drawable.img_pdf);

            }else if (suffix.contains("doc")){
                helper.setImageResource(R.id.img_summary,R.drawable.img_doc);

            }else if(suffix.contains("xls")){
                helper.setImageResource(R.id.img_summary,R.drawable.img_xls);
            }else{

                helper.setImageResource(R.id.img_summary,R.drawable.img_unknown_file);
            }

            helper.setText(R.id.tv_doc_name_summary,bean.getUser_fileName())
                    .setText(R.id.tv_doc_size_summary, bean.getFileSize())
                    .addOnClickListener(R.id.ll_fileNameOne);

        }

    }
}
