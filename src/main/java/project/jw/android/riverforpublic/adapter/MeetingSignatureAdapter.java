/*
 * Binds one meeting row of a recycler list: the title, a time range cut from the start and end
 * strings, and a status badge whose text and fill color both come from the row's train type.
 * convert forwards each row to fillSignatureItem.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MeetingSignatureBean;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class MeetingSignatureAdapter extends BaseQuickAdapter<MeetingSignatureBean.RowsBean,BaseViewHolder> {

    public MeetingSignatureAdapter(){
        super(R.layout.recycler_item_meeting_signature_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingSignatureBean.RowsBean item) {
        fillSignatureItem(helper,item);
    }

    /**
     * 会议状态颜色：
     * 未开始 蓝色
     * 已开始 绿色
     * 已结束 灰色
     ***/
    protected void fillSignatureItem(BaseViewHolder helper, MeetingSignatureBean.RowsBean item){
        helper.setText(R.id.tv_trainTitle,item.getTrainTitle());
        TextView tvStartDate = helper.getView(R.id.tv_startDate);
        String startDate = item.getStartDate();
        String endDate = item.getEndDate();
        // The start string keeps everything before its last colon, and the end string keeps only
        // what lies between its first space and its last colon, so "D 09:00:00" and "D 11:30:00"
        // show as "D 09:00-11:30". Both strings need a colon, or substring throws.
        tvStartDate.setText("会议时间："+startDate.substring(0,startDate.lastIndexOf(":"))+
                "-"+endDate.substring(endDate.indexOf(" ") + 1,endDate.lastIndexOf(":")));
        CustomTextView tvSignature = helper.getView(R.id.tv_signature);
        tvSignature.setText(item.getTrainType());
        // A type outside these three still gets its text but no new fill color, and a null type
        // throws in the switch.
        switch (item.getTrainType()){
            case "未开始":
                tvSignature.setSolidColor(Color.parseColor("#2CA5FF"));
                break;
            case "已开始":
                tvSignature.setSolidColor(Color.parseColor("#06C795"));
                break;
            case "已结束":
                tvSignature.setSolidColor(Color.parseColor("#B3B7BA"));
                break;
        }
    }
}
