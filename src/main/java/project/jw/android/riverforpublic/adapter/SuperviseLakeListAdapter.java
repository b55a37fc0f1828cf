/*
 * Fills lake supervision rows with lake name, grade, a "湖长：" line listing the lake heads, the
 * institution, and a thumbnail loaded with Glide from the server's lake image folder. Text fields
 * fall back to blank, or to the bare prefix, when the bean value is null or empty.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SuperviseLakeListBean;
import project.jw.android.riverforpublic.util.ApiUrls;

public class SuperviseLakeListAdapter extends BaseQuickAdapter<SuperviseLakeListBean.RowsBean, BaseViewHolder> {

    public SuperviseLakeListAdapter() {
        super(R.layout.recycler_item_supervise_lake_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuperviseLakeListBean.RowsBean item) {
        bindLakeItem(helper, item);
    }

    protected void bindLakeItem(BaseViewHolder helper, SuperviseLakeListBean.RowsBean item) {
        String lakeHeadNames = item.getLakeHeadNames();
        String lakeName = item.getLakeName();
        String grade = item.getGrade();
        String institution = item.getInstitution();
        helper.setText(R.id.tv_lakeName, TextUtils.isEmpty(lakeName) ? "" : lakeName)
                .setText(R.id.tv_grade, TextUtils.isEmpty(grade) ? "" : grade)
                .setText(R.id.tv_master, TextUtils.isEmpty(lakeHeadNames) ? "湖长：" : "湖长：" + lakeHeadNames)
                .setText(R.id.tv_institution, TextUtils.isEmpty(institution) ? "" : institution);

        ImageView imgView = helper.getView(R.id.img);
        // The URL is the configured alternate server base plus "upload/images/lake/" plus the
        // bean's image value, so the bean must carry only the file name.
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/lake/" + item.getImage();
        // 加载失败和加载中都显示默认湖泊图片
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.lake)
                .error(R.mipmap.lake);
        // Glide ties the request to the adapter's context and replaces any earlier request on the
        // same recycled ImageView.
        Glide.with(mContext).load(url).apply(options).into(imgView);
    }
}
