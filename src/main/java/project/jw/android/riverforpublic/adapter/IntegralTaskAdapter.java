/*
 * Binds each row of a points-task list, such as patrolling, reporting or handling work. A row
 * shows the rule's name, memo and per-action score, how many points have been earned or deducted
 * so far, an action button chosen by the rule id, and a progress bar toward the highest score
 * allowed in the cycle. BaseQuickAdapter calls convert per item, and convert delegates to
 * bindTaskItem. The button is registered as a child-click target, so the screen that owns the
 * adapter handles taps on it through the adapter's child-click listener. A minus sign in the score
 * strings marks a deduction, and that choice drives both the colors and the wording.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralTaskBean;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class IntegralTaskAdapter extends BaseQuickAdapter<IntegralTaskBean.DataBean.RowsBean, BaseViewHolder> {

    public IntegralTaskAdapter() {
        super(R.layout.recycler_integral_task_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IntegralTaskBean.DataBean.RowsBean rowsBean) {
        bindTaskItem(baseViewHolder, rowsBean);
    }

    protected void bindTaskItem(BaseViewHolder baseViewHolder, IntegralTaskBean.DataBean.RowsBean rowsBean) {
        baseViewHolder.setText(R.id.tv_name, rowsBean.getScoreRuleName())
                .setText(R.id.tv_memo, rowsBean.getMemo())
                .addOnClickListener(R.id.tv_view_jump);


        TextView tveachScore = baseViewHolder.getView(R.id.tv_eachScore);
        // The label text is the same in both branches. Only the color changes: red when the
        // per-action score holds a minus sign, blue otherwise.
        if (rowsBean.getEachScore().contains("-")) {
            tveachScore.setText(rowsBean.getEachScoreMemo());
            tveachScore.setTextColor(Color.parseColor("#F22A2A"));
        } else {
            tveachScore.setText(rowsBean.getEachScoreMemo());
            tveachScore.setTextColor(Color.parseColor("#007BE4"));
        }

        TextView tvDailyPoints = baseViewHolder.getView(R.id.tv_dailyPoints_fullMarks_fullMonthMarks);
        // This checks the per-action score, not the cycle score. A deduction rule strips the minus
        // from the cycle score, so "-6" reads as 6 points deducted. A gain rule shows the cycle
        // score as it is. Either way, the description follows after a slash.
        if (rowsBean.getEachScore().contains("-")) {
            tvDailyPoints.setText("已扣" + rowsBean.getCycleScore().replace("-", "") + "分/" + rowsBean.getDescription());
        } else {
            tvDailyPoints.setText("已获" + rowsBean.getCycleScore() + "分/" + rowsBean.getDescription());
        }

        CustomTextView tvViewJump = (CustomTextView) baseViewHolder.getView(R.id.tv_view_jump);
        // The rule id picks the button's label and look. Visible buttons get white text on a blue
        // fill, or a red fill for ids 58 to 64. The many ids that set a "go look" label but make
        // the button INVISIBLE keep its space in the row without showing it.
        switch (rowsBean.getRuleId()) {
            case 1:
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setText("去巡查");
                tvViewJump.setTextColor(Color.parseColor("#ffffff"));
                tvViewJump.setSolidColor(Color.rgb(0, 154, 255));
                break;
            case 2:
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setText("去巡查");
                tvViewJump.setTextColor(Color.parseColor("#ffffff"));
                tvViewJump.setSolidColor(Color.rgb(0, 154, 255));
                break;
            case 3:
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setText("去巡查");
                tvViewJump.setTextColor(Color.parseColor("#ffffff"));
                tvViewJump.setSolidColor(Color.rgb(0, 154, 255));
                break;
            // Ids 4 and 54 to 56 share the patrol label with ids 1 to 3.
            case 4:
            case 54:
            case 55:
            case 56:
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setText("去巡查");
                tvViewJump.setTextColor(Color.parseColor("#ffffff"));
                tvViewJump.setSolidColor(Color.rgb(0, 154, 255));
                break;
            case 5:
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setText("去解决");
                tvViewJump.setTextColor(Color.parseColor("#ffffff"));
                tvViewJump.setSolidColor(Color.rgb(0, 154, 255));
                break;
            case 6:
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setText("去上报");
                tvViewJump.setTextColor(Color.parseColor("#ffffff"));
                tvViewJump.setSolidColor(Color.rgb(0, 154, 255));
                break;
            case 8:
            case 9:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            // Ids 10 and 90 to 92 use the same handling label as id 11.
            case 10:
            case 90:
            case 91:
            case 92:
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setText("去处理");
                tvViewJump.setTextColor(Color.parseColor("#ffffff"));
                tvViewJump.setSolidColor(Color.rgb(0, 154, 255));
                break;
            case 11:
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setText("去处理");
                tvViewJump.setTextColor(Color.parseColor("#ffffff"));
                tvViewJump.setSolidColor(Color.rgb(0, 154, 255));
                break;
            case 12:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 13:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 14:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 15:
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setText("去建议");
                tvViewJump.setTextColor(Color.parseColor("#ffffff"));
                tvViewJump.setSolidColor(Color.rgb(0, 154, 255));
                break;
            case 17:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 18:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 19:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 20:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 21:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 22:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 23:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 24:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 25:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 26:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 27:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 28:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 29:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 30:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 31:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 32:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 33:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 35:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                tvViewJump.setText("去查看");
                tvViewJump.setTextColor(Color.parseColor("#ffffff"));
                tvViewJump.setSolidColor(Color.parseColor("#F22A2A"));
                tvViewJump.setVisibility(View.VISIBLE);
                break;
            // Id 93 is the only case whose "go look" button stays visible.
            case 93:
                tvViewJump.setText("去看看");
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setTextColor(Color.parseColor("#ffffff"));
                tvViewJump.setSolidColor(Color.rgb(0, 154, 255));
                break;
            // Unlisted ids hide the button but keep its space, with the label left as the recycled
            // holder had it.
            default:
                tvViewJump.setVisibility(View.INVISIBLE);
        }

        // The bar has three states. A cycle score of exactly "0" gives an empty bar. A negative
        // cycle score gives a full bar in the deduction drawable. A positive cycle score gives a
        // bar filled in proportion to the cycle's highest score. The drawable is set in every
        // branch because holders are recycled.
        ProgressBar progressBar = baseViewHolder.getView(R.id.progressBar);
        if (!"0".equals(rowsBean.getCycleScore())) {
            if (rowsBean.getCycleScore().contains("-")) {
                progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.shape_progressbar_integral_deduct));
                progressBar.setMax(1);
                progressBar.setProgress(1);
            } else {
                progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.shape_progressbar_integral));
                // A highest score of "0" would give a max of 0, so the bar is simply shown full.
                if ("0".equals(rowsBean.getHighestScoreInCycle())) {
                    progressBar.setMax(1);
                    progressBar.setProgress(1);
                } else {
                    // Both values are parsed as whole numbers. Highest "10" with cycle "4" sets
                    // max 10 and progress 4, which fills 40% of the bar.
                    progressBar.setMax(Math.abs(Integer.parseInt(rowsBean.getHighestScoreInCycle())));
                    progressBar.setProgress(Math.abs(Integer.parseInt(rowsBean.getCycleScore())));

                    // The string comparison runs after the rule-id switch and overrides the label
                    // it set. When the cycle score reaches the highest score, the button turns
                    // grey and reads as completed. Its visibility is not changed, so a button
                    // hidden by the switch stays hidden.
                    if (rowsBean.getHighestScoreInCycle().equals(rowsBean.getCycleScore())) {
                        //任务完成
                        tvViewJump.setText("已完成");
                        tvViewJump.setTextColor(Color.parseColor("#4D4E4F"));
                        tvViewJump.setSolidColor(Color.rgb(238, 238, 238));
                    }
                }
            }
        } else {
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.shape_progressbar_integral));
            progressBar.setMax(1);
            progressBar.setProgress(0);
        }
    }

}
