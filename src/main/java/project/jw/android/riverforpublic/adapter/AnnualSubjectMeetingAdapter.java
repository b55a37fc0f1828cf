/*
 * Binds one annual subject meeting row: employee, year, river, update time and two file slots.
 * bindSubjectMeeting fills the text fields and then handles each slot the same way. If either the
 * stored file name or the user file name is empty, the slot shows a not-reported label. Otherwise
 * it shows a file card with an extension icon, display name, size and a child click registration.
 * The first slot uses the summary views and the second the notification views, and each card has
 * its own click id, so the host can tell which file was tapped.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AnnualSubjectMeetingBean;

public class AnnualSubjectMeetingAdapter extends BaseQuickAdapter<AnnualSubjectMeetingBean.RowsBean, BaseViewHolder> {


    public AnnualSubjectMeetingAdapter() {
        super(R.layout.recycler_item_annual_subject_meeting);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnnualSubjectMeetingBean.RowsBean item) {
        bindSubjectMeeting(helper,item);
    }

    protected void bindSubjectMeeting(BaseViewHolder helper,AnnualSubjectMeetingBean.RowsBean bean){
        helper.setText(R.id.tv_userName,bean.getEmployeeName())
                .setText(R.id.tv_year,bean.getYear() + "年度")
                .setText(R.id.tv_riverName,bean.getRiverName())
                .setText(R.id.tv_update_time,TextUtils.isEmpty(bean.getUpdateTime()) ? "---" : bean.getUpdateTime());
        TextView textViewOne = helper.getView(R.id.tv_fileNameOne);
        RelativeLayout relativeLayoutOne = helper.getView(R.id.ll_fileNameOne);
         // The card appears only when both names are non-empty. Its icon, shown name and size come
         // from the user file name and the size field, not from getFileNameOne.
         if (TextUtils.isEmpty(bean.getFileNameOne()) || TextUtils.isEmpty(bean.getUser_fileNameOne())){
            textViewOne.setText("未上报");
            textViewOne.setVisibility(View.VISIBLE);
            relativeLayoutOne.setVisibility(View.GONE);
        }else{
            textViewOne.setVisibility(View.GONE);
            relativeLayoutOne.setVisibility(View.VISIBLE);
            // The extension is the text after the last dot, or the whole name if there is no dot.
            // It is tested with contains in the order pdf, doc, xls, and any other extension gets
            // the unknown-file icon.
            String suffix = bean.getUser_fileNameOne().substring(bean.getUser_fileNameOne().lastIndexOf(".") + 1);
            if (suffix.contains("pdf")){
                helper.setImageResource(R.id.img_summary,R.drawable.img_pdf);

            }else if (suffix.contains("doc")){
                helper.setImageResource(R.id.img_summary,R.drawable.img_doc);

            }else if(suffix.contains("xls")){
                helper.setImageResource(R.id.img_summary,R.drawable.img_xls);
            }else{

                helper.setImageResource(R.id.img_summary,R.drawable.img_unknown_file);
            }

            helper.setText(R.id.tv_doc_name_summary,bean.getUser_fileNameOne())
                    .setText(R.id.tv_doc_size_summary, bean.getFileSizeOne())
                    .addOnClickListener(R.id.ll_fileNameOne);

        }

        TextView textViewTwo = helper.getView(R.id.tv_fileNameTwo);
        RelativeLayout relativeLayoutTwo = helper.getView(R.id.ll_fileNameTwo);
        // The second file follows the same rule with its own fields, its notification views and
        // its own click id.
        if (TextUtils.isEmpty(bean.getFileNameTwo()) || TextUtils.isEmpty(bean.getUser_fileNameTwo())){
            textViewTwo.setText("未上报");
            textViewTwo.setVisibility(View.VISIBLE);
            relativeLayoutTwo.setVisibility(View.GONE);
        }else{
            textViewTwo.setVisibility(View.GONE);
            relativeLayoutTwo.setVisibility(View.VISIBLE);
            String suffix = bean.getUser_fileNameTwo().substring(bean.getUser_fileNameTwo().lastIndexOf(".") + 1);
            if (suffix.contains("pdf")){
                helper.setImageResource(R.id.img_notification,R.drawable.img_pdf);

            }else if (suffix.contains("doc")){
                helper.setImageResource(R.id.img_notification,R.drawable.img_doc);

            }else if(suffix.contains("xls")){
                helper.setImageResource(R.id.img_notification,R.drawable.img_xls);
            }else{

                helper.setImageResource(R.id.img_notification,R.drawable.img_unknown_file);
            }

            helper.setText(R.id.tv_doc_name_notification,bean.getUser_fileNameTwo())
                    .setText(R.id.tv_doc_size_notification, bean.getFileSizeTwo())
                    .addOnClickListener(R.id.ll_fileNameTwo);

        }

    }
}
