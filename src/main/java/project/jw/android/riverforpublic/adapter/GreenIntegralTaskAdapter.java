/*
 * Binds green-point task rows. Each row shows the rule name, a memo, a score label, a cycle total,
 * an action button and a progress bar. A "-" in the score marks a deducting task, which switches
 * the colours and the wording. The rule id picks the button label. The progress bar compares the
 * cycle score with the cycle maximum and can turn the button into a completed state. Taps on the
 * button go to the adapter's child-click listener.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.GreenIntegralBean;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class GreenIntegralTaskAdapter extends BaseQuickAdapter<GreenIntegralBean.DataBean.AddRowsBean, BaseViewHolder> {

    public GreenIntegralTaskAdapter() {
        super(R.layout.recycler_integral_task_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GreenIntegralBean.DataBean.AddRowsBean item) {
        bindTask(helper, item);
    }

    protected void bindTask(BaseViewHolder helper, final GreenIntegralBean.DataBean.AddRowsBean task) {
        // addOnClickListener registers tv_view_jump, so taps on it reach whatever item-child-click
        // listener the owner sets; this class does not act on the tap itself.
        helper.setText(R.id.tv_name, task.getScoreRuleName())
                .setText(R.id.tv_memo, task.getMemo())
                .addOnClickListener(R.id.tv_view_jump);
        TextView tvEachScore = (TextView) helper.getView(R.id.tv_eachScore);
        CustomTextView tvViewJump = (CustomTextView) helper.getView(R.id.tv_view_jump);
        // Any "-" in eachScore marks a deducting rule. Both branches show eachScoreMemo; only the
        // colours of the score and button differ. getEachScore must be non-null, since contains is
        // called on it.
        if (task.getEachScore().contains("-")) {
            tvEachScore.setText(task.getEachScoreMemo());
            tvEachScore.setTextColor(Color.parseColor("#F22A2A"));
            tvViewJump.setSolidColor(Color.parseColor("#F22A2A"));
        } else {
            tvEachScore.setText(task.getEachScoreMemo());
            tvEachScore.setTextColor(Color.parseColor("#007BE4"));
            tvViewJump.setSolidColor(Color.rgb(0, 154, 255));
        }
        // White text is reset on every bind because the completed state below turns it grey, and a
        // recycled row would otherwise keep that grey.
        tvViewJump.setTextColor(Color.parseColor("#ffffff"));
        TextView dailyPointsFullMarksFullMonthMarks = (TextView) helper.getView(R.id.tv_dailyPoints_fullMarks_fullMonthMarks);
        // The sign is stripped for display: cycleScore "-6" shows 已扣6分/ plus the description,
        // while "8" shows 已获8分/ plus the description.
        if (task.getEachScore().contains("-")) {
            dailyPointsFullMarksFullMonthMarks.setText("已扣" + task.getCycleScore().replace("-", "") + "分/" + task.getDescription());
        } else {
            dailyPointsFullMarksFullMonthMarks.setText("已获" + task.getCycleScore() + "分/" + task.getDescription());
        }

        // Rule ids are grouped by button label. Ids not listed make the button INVISIBLE, so it
        // keeps its space. Each case sets visibility, because recycled rows may still show a
        // button.
        switch (task.getRuleId()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 54:
            case 55:
            case 56:
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setText("去巡查");
                break;
            case 5:
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setText("去解决");
                break;
            case 6:
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setText("去上报");
                break;
            case 10:
            case 11:
            case 90:
            case 91:
            case 92:
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setText("去处理");
                break;
            case 15:
                tvViewJump.setVisibility(View.VISIBLE);
                tvViewJump.setText("去建议");
                break;
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                tvViewJump.setText("去查看");
                tvViewJump.setVisibility(View.VISIBLE);
                break;
            case 93:
                tvViewJump.setText("去看看");
                // Rule 93 shows its button only when the cycle score has a "-", that is, when
                // points were deducted this cycle.
                if (task.getCycleScore().contains("-")) {
                    tvViewJump.setVisibility(View.VISIBLE);
                } else {
                    tvViewJump.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                tvViewJump.setVisibility(View.INVISIBLE);
                break;
        }
        ProgressBar mProgressBar = (ProgressBar) helper.getView(R.id.progressBar);
        // The bar has three states. A cycle score of exactly "0" gives an empty bar (max 1,
        // progress 0). A negative score gives a full deduction bar. A positive score fills in
        // proportion to the cycle maximum.
        if (!"0".equals(task.getCycleScore())) {
            if (task.getCycleScore().contains("-")) {
                mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.shape_progressbar_integral_deduct));
                mProgressBar.setMax(1);
                mProgressBar.setProgress(1);
            } else {
                Drawable drawable_integral = mContext.getResources().getDrawable(R.drawable.shape_progressbar_integral);
                mProgressBar.setProgressDrawable(drawable_integral);
                // A maximum of "0" cannot give a proportion, so the bar is shown full with max 1
                // and progress 1.
                if ("0".equals(task.getHighestScoreInCycle())) {
                    mProgressBar.setMax(1);
                    mProgressBar.setProgress(1);
                } else {
                    // Example: highest "10" and cycle "4" give 4 of 10. Math.abs lets signed
                    // values fill the bar. Integer.parseInt throws NumberFormatException on text
                    // that is not an integer.
                    mProgressBar.setMax(Math.abs(Integer.parseInt(task.getHighestScoreInCycle())));
                    mProgressBar.setProgress(Math.abs(Integer.parseInt(task.getCycleScore())));
                    // The check compares strings, so "10" and "10" count as complete. It runs
                    // after the rule switch and overrides its label and colours, but it leaves the
                    // button's visibility as the switch set it.
                    if (task.getHighestScoreInCycle().equals(task.getCycleScore())) {
                        tvViewJump.setText("已完成");
                        tvViewJump.setTextColor(Color.parseColor("#4D4E4F"));
                        tvViewJump.setSolidColor(Color.rgb(238, 238, 238));
                    }
                }
            }
        } else {
            mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.shape_progressbar_integral));
            mProgressBar.setMax(1);
            mProgressBar.setProgress(0);
        }

    }

}
