/*
 * Renders volunteer activity rows with a title, a prefixed start time and a status button. The
 * button's label, text colour, background and clickability come from the join state and, once
 * joined, from the sign-in state. convert delegates to bindEventItem, which picks one style per
 * state and passes label, background and enabled flag to updateStatusView. The status view is
 * registered as a child click target so the hosting screen can react to taps, and disabled states
 * do not deliver those taps.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.VolunteerEventListBean;

public class RiverVolunteerEventListAdapter extends BaseQuickAdapter<VolunteerEventListBean.RowsBean, BaseViewHolder> {

    public RiverVolunteerEventListAdapter() {
        super(R.layout.recycler_item_river_volunteer_event_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, VolunteerEventListBean.RowsBean item) {
        bindEventItem(helper, item);
    }

    protected void bindEventItem(BaseViewHolder helper, VolunteerEventListBean.RowsBean item) {
        // When the start date is null or empty only the label prefix is shown, so the row never
        // ends in "null".
        helper.setText(R.id.tv_title, item.getActivityTitle())
                .setText(R.id.tv_time, TextUtils.isEmpty(item.getStartDate()) ? "活动开始时间：" : "活动开始时间：" + item.getStartDate())
                .addOnClickListener(R.id.tv_status);

        String isArrive = item.getIsAttend();
        String isJoin = item.getIsJoin();
        TextView tvStatus = helper.getView(R.id.tv_status);

        // Only "参加" and, after joining, "签到" leave the button enabled. "未参加", "已签到" and "未签到"
        // render a grey chip that is disabled.
        if ("参加".equals(isJoin)) {
            tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
            updateStatusView(tvStatus, "参加", R.drawable.shape_bg_16radius_2ca5ff, true);
        } else if ("未参加".equals(isJoin)) {
            tvStatus.setTextColor(Color.parseColor("#A3A8A9"));
            updateStatusView(tvStatus, "未参加", R.drawable.shape_bg_16radius_eef1f5, false);
        } else if ("已参加".equals(isJoin)) {
            // The sign-in state is consulted only after the row reports "已参加". Any other sign-in
            // value falls to the last branch, which shows "签到" on a grey background, disabled.
            if ("签到".equals(isArrive)) {
                tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                updateStatusView(tvStatus, "签到", R.drawable.shape_bg_16radius_06c795, true);
            } else if ("已签到".equals(isArrive)) {
                tvStatus.setTextColor(Color.parseColor("#A3A8A9"));
                updateStatusView(tvStatus, "已签到", R.drawable.shape_bg_16radius_eef1f5, false);
            } else if ("未签到".equals(isArrive)) {
                tvStatus.setTextColor(Color.parseColor("#A3A8A9"));
                updateStatusView(tvStatus, "未签到", R.drawable.shape_bg_16radius_eef1f5, false);
            } else {
                //状态都不对
                tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                updateStatusView(tvStatus, "签到", R.drawable.shape_bg_16radius_d0d1d1, false);
            }
        } else {
            // For an unrecognised join state the button is disabled and its text turned white,
            // without setting new text or background.
            tvStatus.setEnabled(false);
            tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Sets label, enabled flag and background drawable together so each styled branch updates the
     * same three properties. The caller sets the text colour beforehand.
     */
    private void updateStatusView(TextView view, String text, int bgResId, boolean enabled) {
        view.setText(text);
        view.setEnabled(enabled);
        view.setBackgroundResource(bgResId);
    }
}
