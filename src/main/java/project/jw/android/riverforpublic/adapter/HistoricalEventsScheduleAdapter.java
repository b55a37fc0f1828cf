/*
 * Binds event-history rows into a timeline list where the last row is styled as the latest step,
 * with a tinted background, a different dot and the vertical connector hidden. convert passes each
 * row to bindItem. bindItem first calls restoreDefaults, so a recycled holder loses any last-row
 * styling before the new row is styled. The last row shows either a rating entry (difference "1")
 * or a handling entry; every other row shows the handling entry with a clickable detail button.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.FourPlatformDetailBean;

import java.util.Map;
import java.util.WeakHashMap;

public class HistoricalEventsScheduleAdapter extends BaseQuickAdapter<FourPlatformDetailBean.RowsBean, BaseViewHolder> {

    /**
     * Holds each holder's original content background, dot background and connector, detail and
     * evaluate visibilities, in that array order. Weak keys let entries go once a holder is no
     * longer referenced.
     */
    private final Map<BaseViewHolder, Object[]> defaultStates = new WeakHashMap<>();

    public HistoricalEventsScheduleAdapter() {
        super(R.layout.recycler_item_historical_events_schedule);
    }

    @Override
    protected void convert(BaseViewHolder helper, FourPlatformDetailBean.RowsBean item) {
        bindItem(helper, item);
    }

    /**
     * On the first call for a holder it only records the freshly inflated state and returns. Later
     * calls write that snapshot back. It must run before any styling in bindItem, or the snapshot
     * would capture last-row styling.
     */
    private void restoreDefaults(BaseViewHolder helper) {
        View llContent = helper.getView(R.id.ll_content);
        View viewPoint = helper.getView(R.id.view_point);
        View viewVertical = helper.getView(R.id.view_vertical);
        View tvDetail = helper.getView(R.id.tv_detail);
        View tvEvaluate = helper.getView(R.id.tv_evaluate);
        Object[] state = defaultStates.get(helper);
        if (state == null) {
            defaultStates.put(helper, new Object[]{llContent.getBackground(), viewPoint.getBackground(),
                    viewVertical.getVisibility(), tvDetail.getVisibility(), tvEvaluate.getVisibility()});
            return;
        }
        llContent.setBackground((Drawable) state[0]);
        viewPoint.setBackground((Drawable) state[1]);
        // The stored Integer visibilities are unboxed back to the View constants they were read
        // from.
        viewVertical.setVisibility((Integer) state[2]);
        tvDetail.setVisibility((Integer) state[3]);
        tvEvaluate.setVisibility((Integer) state[4]);
    }

    protected void bindItem(BaseViewHolder helper, FourPlatformDetailBean.RowsBean bean) {
        restoreDefaults(helper);

        // With five items only adapter position 4 takes this branch.
        if (helper.getAdapterPosition() == (getData().size() - 1)) {
            LinearLayout llContent = helper.getView(R.id.ll_content);
            View viewPoint = helper.getView(R.id.view_point);
            View viewVertical = helper.getView(R.id.view_vertical);

            llContent.setBackgroundColor(Color.parseColor("#E0EDF7"));
            viewPoint.setBackgroundResource(R.drawable.shape_point_019aff);
            viewVertical.setVisibility(View.INVISIBLE);
            // A difference of "1" marks a rating entry. It hides the detail button, shows the
            // evaluation text and fills the person and time slots with the score and score time.
            if ("1".equals(bean.getDifference())) {
                helper.getView(R.id.tv_detail).setVisibility(View.INVISIBLE);
                helper.getView(R.id.tv_evaluate).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_institution, "评论")
                        .setText(R.id.tv_person, TextUtils.isEmpty(bean.getScore()) ? "" : bean.getScore())
                        .setText(R.id.tv_evaluate, TextUtils.isEmpty(bean.getEvaluate()) ? "" : bean.getEvaluate())
                        .setText(R.id.tv_time, TextUtils.isEmpty(bean.getScoreTime()) ? "" : bean.getScoreTime());
            } else {
                // Same binding as the non-last rows. A null user name or status is concatenated as
                // "null".
                helper.setText(R.id.tv_institution, TextUtils.isEmpty(bean.getChuzhiOrgName()) ? "" : bean.getChuzhiOrgName())
                        .setText(R.id.tv_person, "[ " + bean.getUserName() + " ] " + bean.getEventStatus())
                        .setText(R.id.tv_time, TextUtils.isEmpty(bean.getCreatetime()) ? "" : bean.getCreatetime())
                        .addOnClickListener(R.id.tv_detail);
            }
        } else {
            // Empty or null organisation and time become ""; detail clicks reach the adapter's
            // child click listener.
            helper.setText(R.id.tv_institution, TextUtils.isEmpty(bean.getChuzhiOrgName()) ? "" : bean.getChuzhiOrgName())
                    .setText(R.id.tv_person, "[ " + bean.getUserName() + " ] " + bean.getEventStatus())
                    .setText(R.id.tv_time, TextUtils.isEmpty(bean.getCreatetime()) ? "" : bean.getCreatetime())
                    .addOnClickListener(R.id.tv_detail);
        }
    }
}
