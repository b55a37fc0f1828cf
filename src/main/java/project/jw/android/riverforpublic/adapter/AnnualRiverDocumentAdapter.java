/*
 * Binds one river's annual document row: reach name, grade, upload time, and either a not-reported
 * label or a file card. bindRiverDocument shows the card only when both the river address and the
 * file name are non-empty. It picks the card's icon from the file name's extension and registers
 * the card as a clickable child, so the host's item-child click listener receives taps on it.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AnnualRiverDocumentBean;

public class AnnualRiverDocumentAdapter extends BaseQuickAdapter<AnnualRiverDocumentBean.RowsBean,BaseViewHolder> {

    public AnnualRiverDocumentAdapter() {
        super(R.layout.recycler_item_annual_river_document);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnnualRiverDocumentBean.RowsBean item) {
        bindRiverDocument(helper,item);
    }

    protected void bindRiverDocument(BaseViewHolder helper,AnnualRiverDocumentBean.RowsBean bean){
        helper.setText(R.id.tv_river_name,bean.getReachName())
                .setText(R.id.tv_river_grade,bean.getGrade())
                .setText(R.id.tv_update_time,TextUtils.isEmpty(bean.getUploadTime()) ? "---" : bean.getUploadTime());

        TextView textView = helper.getView(R.id.tv_fileNameOne);
        RelativeLayout relativeLayout = helper.getView(R.id.ll_fileNameOne);
        // Each branch sets the visibility of both the label and the card, because a recycled
        // holder keeps the previous row's state. After either branch exactly one of them shows.
        if (TextUtils.isEmpty(bean.getRiverAddress()) || TextUtils.isEmpty(bean.getLicyName())){
            textView.setText("未上报");
            textView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            // Takes the text after the last dot, so "plan.docx" gives "docx". With no dot,
            // lastIndexOf returns -1 and the whole name is used. The checks use contains, so docx
            // and xlsx also match doc and xls.
            String suffix = bean.getLicyName().substring(bean.getLicyName().lastIndexOf(".") + 1);
            if (suffix.contains("pdf")){
                helper.setImageResource(R.id.img_summary,R.drawable.img_pdf);

            }else if (suffix.contains("doc")){
                helper.setImageResource(R.id.img_summary,R.drawable.img_doc);

            }else if(suffix.contains("xls")){
                helper.setImageResource(R.id.img_summary,R.drawable.img_xls);
            }else{

                helper.setImageResource(R.id.img_summary,R.drawable.img_unknown_file);
            }

            helper.setText(R.id.tv_doc_name_summary,bean.getLicyName())
                    .setText(R.id.tv_doc_size_summary, bean.getFileSize())
                    .addOnClickListener(R.id.ll_fileNameOne);

        }

    }
}
