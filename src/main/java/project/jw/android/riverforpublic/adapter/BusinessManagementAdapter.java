/*
 * Binds one managed business row: name, telephone, address, an avatar loaded with Glide, and a
 * recovery or disable button chosen by the disabled flag. Both buttons are registered as clickable
 * children, so taps reach the host's item-child click listener, which tells them apart by view id.
 * A button set to GONE cannot be tapped, so only the shown one reacts.
 */
package project.jw.android.riverforpublic.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.BusinessManagementListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.RoundCornerImageView;

public class BusinessManagementAdapter extends BaseQuickAdapter<BusinessManagementListBean.DataBean.ListBean,BaseViewHolder> {

    public BusinessManagementAdapter() {
        super(R.layout.recycler_item_business_management_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessManagementListBean.DataBean.ListBean item) {
        bindBusinessManagement(helper,item);
    }

    protected void bindBusinessManagement(BaseViewHolder helper,BusinessManagementListBean.DataBean.ListBean bean){

        helper.setText(R.id.tv_name,bean.getName())
                .setText(R.id.tv_telephone,bean.getTelephone())
                .setText(R.id.tv_address,bean.getAddress())
                .addOnClickListener(R.id.tv_recovery)
                .addOnClickListener(R.id.tv_disable);
        RoundCornerImageView riverLakeImageView = (RoundCornerImageView) helper.getView(R.id.iv_image);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.img_news_loading)
                .placeholder(R.drawable.img_news_loading);

        // Glide runs with the adapter's context. The shared loading drawable covers both the wait
        // and a failed load.
        Glide.with(mContext).load(bean.getUserAvatar()).apply(options).into(riverLakeImageView);


        int isDisable = bean.getIsDisable();
        CustomTextView customTextView_recovery = helper.getView(R.id.tv_recovery);
        CustomTextView customTextView_disable = helper.getView(R.id.tv_disable);
        // 0 shows only the disable button, 1 only the recovery button, and any other value hides
        // both. Every branch sets both views because holders are recycled between rows.
        switch (isDisable){
            case 0:{
                // 0启用
                customTextView_recovery.setVisibility(View.GONE);
                customTextView_disable.setVisibility(View.VISIBLE);
            }break;
            case 1:{
                // 1禁用
                customTextView_recovery.setVisibility(View.VISIBLE);
                customTextView_disable.setVisibility(View.GONE);
            }break;
            default:{
                customTextView_recovery.setVisibility(View.GONE);
                customTextView_disable.setVisibility(View.GONE);
            }
        }

    }
}
