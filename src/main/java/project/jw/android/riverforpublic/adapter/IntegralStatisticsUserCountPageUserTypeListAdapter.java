/*
 * Binds each row of a user-type share list to a name, a percentage label and a progress bar filled
 * to that percentage. BaseQuickAdapter calls convert for each item, and convert passes it to
 * bindUserTypeListItem.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralStatisticsUserTypeListBean;

public class IntegralStatisticsUserCountPageUserTypeListAdapter extends BaseQuickAdapter<IntegralStatisticsUserTypeListBean.DataBean, BaseViewHolder> {

    public IntegralStatisticsUserCountPageUserTypeListAdapter() {
        super(R.layout.recycler_item_integral_statistics_user_count_page_user_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IntegralStatisticsUserTypeListBean.DataBean dataBean) {
        bindUserTypeListItem(baseViewHolder, dataBean);
    }

    protected void bindUserTypeListItem(BaseViewHolder baseViewHolder, IntegralStatisticsUserTypeListBean.DataBean dataBean) {
        // A "%" is appended to the value as given, so the value must already be a percentage.
        baseViewHolder.setText(R.id.tv_name, dataBean.getName())
                .setText(R.id.tv_value, dataBean.getValue() + "%");
        ProgressBar progressBar = baseViewHolder.getView(R.id.progressBar);
        if (!TextUtils.isEmpty(dataBean.getValue())) {
            // A maximum of 10000 with the value times 100 keeps two decimal places. For example,
            // "37.5" gives 3750 of 10000, which fills 37.5% of the bar.
            progressBar.setMax(10000);
            progressBar.setProgress((int) (Float.parseFloat(dataBean.getValue()) * 100));
        } else {
            // With no value, the bar is set to show empty.
            progressBar.setMax(1);
            progressBar.setProgress(0);
        }
    }

}
