/*
 * Shows the details of one water record passed in the arguments under "rowsBean": its code, its
 * institution and an image from the server's upload path. initViews must run before bindData,
 * because bindData writes into the views it finds. If the image fails or is still loading, Glide
 * shows the same placeholder.
 */
package project.jw.android.riverforpublic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PoolBean;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * A simple {@link Fragment} subclass.
 */
public class PoolBaseInfoFragment extends Fragment {
    private ImageView picView;
    private TextView codeView;
    private TextView belongView;
    /**
     * Record read from the arguments in onCreateView; bindData reads its fields.
     */
    private PoolBean.RowsBean pool;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pool_base_info, container, false);
        initViews(view);
        // The arguments must be present and hold a serializable PoolBean.RowsBean under
        // "rowsBean". Otherwise this line fails.
        pool = (PoolBean.RowsBean) getArguments().getSerializable("rowsBean");
        bindData();
        return view;
    }

    private void bindData() {
        String imgUrl = pool.getImage();
        String waterCode = pool.getWaterCode();
        String institution = pool.getInstitution();
        belongView.setText(institution);
        codeView.setText(waterCode);
        // 请求图片
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.pool)
                .error(R.mipmap.pool);
        // Glide.with(this) ties the load to this fragment's lifecycle. The URL is the server base,
        // then the swater upload path, then the record's image name.
        Glide.with(this)
                .load(ApiUrls.zhihuiServerAltUrl + "upload/images/swater/" + imgUrl)
                .apply(options)
                .into(picView);
    }

    private void initViews(View view) {
        picView = (ImageView) view.findViewById(R.id.img_fragment_pool_base_info_poolPic);
        codeView = (TextView) view.findViewById(R.id.tv_fragment_pool_base_info_poolCode);
        belongView = (TextView) view.findViewById(R.id.tv_fragment_pool_base_info_poolBelong);
        // Sizes the picture to the full screen width and one third of the screen height. A
        // 1080x1920 screen gives 1080 by 640.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams params = picView.getLayoutParams();
        params.height = screenHeight / 3;
        params.width = screenWidth;
        picView.setLayoutParams(params);
    }

}
