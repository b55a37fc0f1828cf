/*
 * Shows handling options as a single-choice list: the row at selectedPosition gets the checked
 * icon and every other row gets the unchecked one.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.HandleWayBean;

public class HandleWayAdapter extends BaseQuickAdapter<HandleWayBean.DataBean, BaseViewHolder> {
    public HandleWayAdapter() {
        super(R.layout.recycler_item_handle_way);
    }

    @Override
    protected void convert(BaseViewHolder helper, HandleWayBean.DataBean item) {
        bindWay(helper, item);
    }

    /**
     * -1 matches no adapter position, since positions start at 0, so no row is checked until a
     * position is set.
     */
    int selectedPosition = -1;

    /**
     * This only stores the position. Rows change only when they are bound again, for example after
     * the caller notifies the adapter of a change.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    protected void bindWay(BaseViewHolder helper, final HandleWayBean.DataBean way) {
        helper.setText(R.id.text, way.getParamValue());
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setImageResource(R.id.image, R.drawable.icon_checked_dark_blue);
        } else {
            helper.setImageResource(R.id.image, R.drawable.icon_uncheck_dark_blue);
        }

    }
}
