/*
 * Fills a dialog list of institutions with their remaining points. convert casts each item to
 * PointsAttributionBean.DataBean, and bindAttribution writes the institution name and remaining
 * score into the two text views of the row layout.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PointsAttributionBean;

public class PointsAttributionDialogAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        PointsAttributionBean.DataBean bean = (PointsAttributionBean.DataBean)item;
        bindAttribution(helper,bean);
    }

    public PointsAttributionDialogAdapter() {
        super(R.layout.recycler_item_points_attribution);
    }

    protected void bindAttribution(BaseViewHolder helper,PointsAttributionBean.DataBean bean){
        helper.setText(R.id.tv_institution,bean.getInsName())
                .setText(R.id.tv_points,bean.getRemainScore());
    }

}
