/*
 * Binds ranking rows for a list drawn in one of two modes, "red" or "black", which setMode must
 * supply before rows are bound. convert hands each row to bindItem. bindItem fills the task total,
 * institution name and checked and unchecked counts from the bean. It then styles the row by mode
 * and by the holder's layout position. In each mode, layout positions 1 to 3 get a badge image,
 * and every other position shows its own number as text. A mode string other than those two runs
 * no styling branch, so recycled views keep their earlier look.
 */
package project.jw.android.riverforpublic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RedBlackReportQuestionBean;

public class RedBlackReportQuestionAdapter extends BaseQuickAdapter<RedBlackReportQuestionBean.RowsRedBean, BaseViewHolder> {

    /**
     * Chooses the styling branch in bindItem. It is read again on every bind, so a new value
     * affects only rows bound after the change.
     */
    public String mode;

    public RedBlackReportQuestionAdapter() {
        super(R.layout.recycler_item_red_black_report_question);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedBlackReportQuestionBean.RowsRedBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, RedBlackReportQuestionBean.RowsRedBean bean) {
        LinearLayout linearLayout = holder.getView(R.id.linearLayout);
        ImageView img = holder.getView(R.id.img_No);
        TextView textN = holder.getView(R.id.tv_No);
        TextView tv_taskAllCount = holder.getView(R.id.tv_taskAllCount);
        tv_taskAllCount.setText(bean.getTaskAllCount());
        // Every case below sets the background, the count colour and the visibility of both textN
        // and img, because a recycled row may still carry the other row's state.
        switch (mode) {
            case "red":
                switch (holder.getLayoutPosition()) {
                    case 1:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_first);
                        img.setImageResource(R.drawable.img_red_first);
                        textN.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                        tv_taskAllCount.setTextColor(0xffee2f2f);
                        break;
                    case 2:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_second);
                        img.setImageResource(R.drawable.img_red_second);
                        textN.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                        tv_taskAllCount.setTextColor(0xff007ee9);
                        break;
                    case 3:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_third);
                        img.setImageResource(R.drawable.img_red_third);
                        textN.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                        tv_taskAllCount.setTextColor(0xff1ea6ff);
                        break;
                    // Any layout position outside 1 to 3 lands here, position 0 included, and
                    // shows its number as text. For example, position 5 shows "5".
                    default:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        textN.setText(holder.getLayoutPosition() + "");
                        textN.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        tv_taskAllCount.setTextColor(0xffff6868);
                        break;
                }
                break;
            case "black":
                switch (holder.getLayoutPosition()) {
                    case 1:
                        // In black mode the top three share the plain background and one count
                        // colour. They differ only in the badge image.
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        img.setImageResource(R.drawable.img_black_first);
                        textN.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                        tv_taskAllCount.setTextColor(0xff232a32);
                        break;
                    case 2:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        img.setImageResource(R.drawable.img_black_second);
                        textN.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                        tv_taskAllCount.setTextColor(0xff232a32);
                        break;
                    case 3:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        img.setImageResource(R.drawable.img_black_third);
                        textN.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                        tv_taskAllCount.setTextColor(0xff232a32);
                        break;
                    default:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        textN.setText(holder.getLayoutPosition() + "");
                        textN.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        tv_taskAllCount.setTextColor(0xff4eb8ff);
                        break;
                }
                break;
        }
        // These three texts do not depend on mode or position, so they are set after the styling
        // switch.
        holder.setText(R.id.tv_institutionName, bean.getInstitutionName())
                .setText(R.id.tv_taskCheckedCount, bean.getTaskCheckedCount())
                .setText(R.id.tv_taskUnCheckCount, bean.getTaskUnCheckCount());
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
