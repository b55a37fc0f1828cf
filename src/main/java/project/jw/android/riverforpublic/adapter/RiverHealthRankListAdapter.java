/*
 * Binds rows of a health ranking by institution: the name, the healthy, half-healthy and unhealthy
 * counts, a percentage rate and a rank number. Null or empty text fields show as blank.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RiverHealthRankListBean;

public class RiverHealthRankListAdapter extends BaseQuickAdapter<RiverHealthRankListBean.RowsBean, BaseViewHolder> {

    public RiverHealthRankListAdapter() {
        super(R.layout.recycler_item_river_health_rank_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RiverHealthRankListBean.RowsBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, RiverHealthRankListBean.RowsBean bean) {
        holder.setText(R.id.tv_institution, TextUtils.isEmpty(bean.getName()) ? "" : bean.getName())
                .setText(R.id.tv_health, TextUtils.isEmpty(bean.getHealth()) ? "" : bean.getHealth())
                .setText(R.id.tv_half_health, TextUtils.isEmpty(bean.getHalfhealth()) ? "" : bean.getHalfhealth())
                .setText(R.id.tv_unHealth, TextUtils.isEmpty(bean.getUnhealth()) ? "" : bean.getUnhealth());

        // The catch only logs. Any exception thrown while reading or formatting the rate leaves
        // tv_rate unset for this bind.
        try {
            String rate = bean.getRate();

            if (!TextUtils.isEmpty(rate)) {
                // "100.00" is shortened to "100%". Other rates get "%" appended unchanged, so
                // "87.50" shows "87.50%". An empty rate clears tv_rate.
                if ("100.00".equals(rate)) {
                    holder.setText(R.id.tv_rate, "100%");
                } else {
                    holder.setText(R.id.tv_rate, rate + "%");
                }
            } else {
                holder.setText(R.id.tv_rate, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "RiverHealthRankListAdapter ", e);
        }

        // The rank is the adapter position plus 4, so position 0 shows "4" and position 9 shows
        // "13".
        holder.setText(R.id.tv_rank, (holder.getAdapterPosition() + 4) + "");
    }
}
