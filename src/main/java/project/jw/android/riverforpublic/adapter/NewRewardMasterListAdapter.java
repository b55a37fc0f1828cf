/*
 * Binds a list of people with a name and a telephone field, swapping null or empty values for an
 * empty string before they reach the row's text views.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SearchMasterListBean;

public class NewRewardMasterListAdapter extends BaseQuickAdapter<SearchMasterListBean.RowsBean, BaseViewHolder> {
    /**
     * Starts with no data. Rows use the reward master-list layout.
     */
    public NewRewardMasterListAdapter() {
        super(R.layout.recycler_item_new_reward_master_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchMasterListBean.RowsBean item) {
        bindMasterList(helper,item);
    }

    /**
     * 绑定师傅列表
     */
    protected void bindMasterList(BaseViewHolder helper,SearchMasterListBean.RowsBean item){
        // TextUtils.isEmpty is true for both null and "", so either shows as blank, and a recycled
        // row is cleared instead of keeping old text.
        helper.setText(R.id.tv_name,TextUtils.isEmpty(item.getName()) ? "":item.getName())//姓名
                .setText(R.id.tv_phone,TextUtils.isEmpty(item.getTelephone()) ? "":item.getTelephone());//电话
    }


}
