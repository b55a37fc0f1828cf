/*
 * Binds ranked rows into a red or black ranking list. Each row carries an institution name, a rate
 * string and two counts. Call setMode before rows bind. convert, called by BaseQuickAdapter for
 * each row, passes the row to bindItem. bindItem shortens a full rate, styles the row from mode
 * and the holder's layout position (positions 1 to 3 get image badges, others a number), then
 * writes the name and both counts.
 */
package project.jw.android.riverforpublic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RedBlackInspectRateBean;

public class RedBlackInspectRateAdapter extends BaseQuickAdapter<RedBlackInspectRateBean.RowsRedBean, BaseViewHolder> {
    /**
     * Selects red or black styling in bindItem. Other values skip styling.
     */
    public String mode;
    @Override
    protected void convert(BaseViewHolder helper, RedBlackInspectRateBean.RowsRedBean item) {
        bindItem(helper,item);
    }

    /**
     * Call before binding. The String switch throws NullPointerException when mode is null.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Hands the base adapter the single layout used for every row.
     */
    public RedBlackInspectRateAdapter() {
        super(R.layout.recycler_item_red_black_inspect_rate);

    }

    /**
     * Each styling branch sets the visibility of both tv_No and img_No, so recycled holders end
     * with exactly one rank marker visible.
     */
    protected void bindItem(BaseViewHolder helper, RedBlackInspectRateBean.RowsRedBean item){

        LinearLayout linearLayout;
        ImageView img_No;
        TextView tv_No;
        TextView tv_workPlanDetailRate;

        linearLayout = (LinearLayout) helper.getView(R.id.linearLayout);
        img_No = (ImageView) helper.getView(R.id.img_No);
        tv_No = (TextView) helper.getView(R.id.tv_No);
        tv_workPlanDetailRate = (TextView) helper.getView(R.id.tv_workPlanDetailRate);

        // Only the exact string "100.00%" becomes "100%". Values such as "87.25%" pass through
        // unchanged.
        if ("100.00%".equals(item.getWorkPlanDetailRate())){
            tv_workPlanDetailRate.setText("100%");
        }else {
            tv_workPlanDetailRate.setText(item.getWorkPlanDetailRate());
        }

        // If mode is neither "red" nor "black", nothing is restyled and the holder keeps the
        // previous row's look.
        switch (mode) {
            case "red":
                // Here the layout position is used directly as the rank: positions 1, 2 and 3 get
                // the badges.
                switch (helper.getLayoutPosition()) {

                    case 1:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_first);
                        img_No.setImageResource(R.drawable.img_red_first);
                        tv_No.setVisibility(View.GONE);
                        img_No.setVisibility(View.VISIBLE);
                        tv_workPlanDetailRate.setTextColor(0xffee2f2f);
                        break;
                    case 2:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_second);
                        img_No.setImageResource(R.drawable.img_red_second);
                        tv_No.setVisibility(View.GONE);
                        img_No.setVisibility(View.VISIBLE);
                        tv_workPlanDetailRate.setTextColor(0xff007ee9);
                        break;
                    case 3:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_third);
                        img_No.setImageResource(R.drawable.img_red_third);
                        tv_No.setVisibility(View.GONE);
                        img_No.setVisibility(View.VISIBLE);
                        tv_workPlanDetailRate.setTextColor(0xff1ea6ff);
                        break;
                    // Other positions show the position itself, so position 4 reads "4" and
                    // position 0 reads "0".
                    default:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        tv_No.setText(helper.getLayoutPosition() +"");
                        tv_No.setVisibility(View.VISIBLE);
                        img_No.setVisibility(View.GONE);
                        tv_workPlanDetailRate.setTextColor(0xffff6868);
                        break;
                }
                break;
            // Black mode keeps one background for all rows. Badges 1 to 3 differ only by image and
            // share a rate colour.
            case "black":
                switch (helper.getLayoutPosition()) {

                    case 1:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        img_No.setImageResource(R.drawable.img_black_first);
                        tv_No.setVisibility(View.GONE);
                        img_No.setVisibility(View.VISIBLE);
                        tv_workPlanDetailRate.setTextColor(0xff232a32);
                        break;
                    case 2:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        img_No.setImageResource(R.drawable.img_black_second);
                        tv_No.setVisibility(View.GONE);
                        img_No.setVisibility(View.VISIBLE);
                        tv_workPlanDetailRate.setTextColor(0xff232a32);
                        break;
                    case 3:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        img_No.setImageResource(R.drawable.img_black_third);
                        tv_No.setVisibility(View.GONE);
                        img_No.setVisibility(View.VISIBLE);
                        tv_workPlanDetailRate.setTextColor(0xff232a32);
                        break;
                    // Rows outside positions 1 to 3 show their position as text, in a separate
                    // rate colour.
                    default:
                        linearLayout.setBackgroundResource(R.drawable.shape_red_black_other);
                        tv_No.setText(helper.getLayoutPosition() +"");
                        tv_No.setVisibility(View.VISIBLE);
                        img_No.setVisibility(View.GONE);
                        tv_workPlanDetailRate.setTextColor(0xff4eb8ff);
                        break;
                }
                break;
        }

        // The name and the two counts are written for every row after styling, whatever the mode.
        helper.setText(R.id.tv_institutionName, item.getInstitutionName())
                .setText(R.id.tv_workPlanDetailReach, item.getWorkPlanDetailReach())
                .setText(R.id.tv_workPlanDetailNoneReach, item.getWorkPlanDetailNoneReach());


    }
}
