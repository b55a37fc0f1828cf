/*
 * Binds one business audit row: name, telephone, address, an avatar loaded with Glide, and an
 * action button chosen by audit state. bindBusinessAudit shows the audit button only when the
 * state is 0 and the look-over button for any other value. It sets both visibilities on every
 * call, so recycled rows stay consistent.
 */
package project.jw.android.riverforpublic.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.BusinessAuditListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.RoundCornerImageView;

public class BusinessAuditListAdapter extends BaseQuickAdapter<BusinessAuditListBean.DataBean.ListBean,BaseViewHolder> {

    public BusinessAuditListAdapter() {
        super(R.layout.recycler_item_business_audit_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessAuditListBean.DataBean.ListBean item) {
        bindBusinessAudit(helper,item);
    }

    protected void bindBusinessAudit(BaseViewHolder helper,BusinessAuditListBean.DataBean.ListBean bean){

        helper.setText(R.id.tv_name,bean.getName())
                .setText(R.id.tv_telephone,bean.getTelephone())
                .setText(R.id.tv_address,bean.getAddress());
        RoundCornerImageView riverLakeImageView = (RoundCornerImageView) helper.getView(R.id.iv_image);
        // One loading drawable serves both as placeholder while the avatar loads and as the image
        // shown when loading fails.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.img_news_loading)
                .placeholder(R.drawable.img_news_loading);

        Glide.with(mContext).load(bean.getUserAvatar()).apply(options).into(riverLakeImageView);


        CustomTextView customTextView_audit = helper.getView(R.id.tv_audit);
        CustomTextView customTextView_lookOver = helper.getView(R.id.tv_look_over);

        // Only 0 shows the audit button. 1, 2 or any other state shows the look-over button
        // instead.
        if (bean.getAuditState() == 0){
            customTextView_audit.setVisibility(View.VISIBLE);
            customTextView_lookOver.setVisibility(View.GONE);
        }else{
            customTextView_audit.setVisibility(View.GONE);
            customTextView_lookOver.setVisibility(View.VISIBLE);
        }

    }
}
