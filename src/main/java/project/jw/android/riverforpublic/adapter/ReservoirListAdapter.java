/*
 * Binds reservoir rows with the name, the code in parentheses and the institution, loads the
 * reservoir picture from the server's image folder, and opens ReservoirInformationActivity when a
 * row is tapped. The row list comes in through the constructor. The whole bean travels to the
 * detail screen as the "rowsBean" extra.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ReservoirInformationActivity;
import project.jw.android.riverforpublic.bean.ReservoirBean;
import project.jw.android.riverforpublic.util.ApiUrls;

public class ReservoirListAdapter extends BaseQuickAdapter<ReservoirBean.RowsBean,BaseViewHolder> {
    public ReservoirListAdapter(@Nullable List<ReservoirBean.RowsBean> data) {
        super(R.layout.recycler_reservoir_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReservoirBean.RowsBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder holder,final ReservoirBean.RowsBean bean){
        String reservoirName = bean.getRvoirName();
        String reservoirCode = bean.getRvoirCode();
        String img = bean.getImage();
        String institution = bean.getInstitution();
        // The code is wrapped as "(code)". Through string concatenation, a null code shows as
        // "(null)".
        holder.setText(R.id.tv_reservoirCode,"("+reservoirCode+")")
                .setText(R.id.tv_reservoirName, reservoirName)
                .setText(R.id.tv_institution, institution);
        ImageView imageView = holder.getView(R.id.img_reservoir);
        com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.reach)
                .error(R.mipmap.reach);
        // The URL is the alternate server base, then "upload/images/rvoir/", then the bean's image
        // name. The reach mipmap shows while loading and on error.
        com.bumptech.glide.Glide.with(mContext)
                .load(ApiUrls.zhihuiServerAltUrl + "upload/images/rvoir/"+img)
                .apply(imageOptions)
                .into(imageView);
        // The listener is replaced on each bind so that it captures the bean now shown. Passing a
        // bean to putExtra requires it to be Serializable or Parcelable.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReservoirInformationActivity.class);
                intent.putExtra("rowsBean",bean);
                mContext.startActivity(intent);
            }
        });
    }
}
