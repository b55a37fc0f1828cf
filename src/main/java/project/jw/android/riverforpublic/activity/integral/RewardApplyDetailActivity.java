/*
 * Shows one reward application, read from the "rowsBean" intent extra, as read-only text, a status
 * icon and a grid of attached images with a full-screen preview. onCreate must read award before
 * initViews and fillData, because both dereference it. initViews builds the image URLs and the
 * grid, fillData fills the text and icon, and a tap on a grid cell goes to showPreview with the
 * same URL list.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.RewardApplyListBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 奖励详情
 */

public class RewardApplyDetailActivity extends AppCompatActivity {

    private TextView tvName, tvPhone, tvUnit, tvWinnTime, tvCreateTime, tvAuditingTime, tvRemark,
            tvReasons, tvLink;
    private RecyclerView recyclerView;
    private RewardApplyListBean.RowsBean award;
    private ImageView ivAuditingStatus;
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    /**
     * imageList is handed to imageViewer once in onCreate, then cleared and refilled on each
     * preview.
     */
    private ArrayList<Object> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_apply_detail);
        imageList = new ArrayList<>();
        viewDataList = new ArrayList<>();
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageList);
        award = getIntent().getParcelableExtra("rowsBean");
        initViews();
        fillData();
    }

    private void initViews() {

        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("奖励详情");

        ImageView imgBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvWinnTime = (TextView) findViewById(R.id.tv_winnTime);
        tvCreateTime = (TextView) findViewById(R.id.tv_createTime);
        ivAuditingStatus = (ImageView) findViewById(R.id.iv_auditingStatus);
        tvAuditingTime = (TextView) findViewById(R.id.tv_auditingTime);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvReasons = (TextView) findViewById(R.id.tv_reasons);
        tvLink = (TextView) findViewById(R.id.tv_link);

        // The image field holds comma-separated file names. Each is joined to the server's upload
        // folder, so "a.jpg,b.jpg" gives two URLs ending in upload/images/award/a.jpg and
        // upload/images/award/b.jpg. A null or empty field hides the grid.
        final String images = award.getImage();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_img);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL,
                false));
        recyclerView.setNestedScrollingEnabled(false);

        if (!TextUtils.isEmpty(images)) {
            final String[] imageArray = images.split(",");
            final ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < imageArray.length; i++) {
                String image = ApiUrls.zhihuiServerAltUrl + "upload/images/award/" + imageArray[i];
                urls.add(image);
            }

            RatioImageAdapter adapter = new RatioImageAdapter(this, urls, 60);
            adapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> itemUrlList) {
                    // The preview uses the urls list built here, not the itemUrlList passed in by
                    // the adapter.
                    showPreview(parent, urls, position);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    private void fillData() {
        String name = award.getEmployee();
        String phone = award.getPhone();
        String unit = award.getForeigncompany();
        String winnTime = award.getWinnTime();
        String createTime = award.getCreateTime();
        String auditingStatus = award.getAuditingStatus();
        String auditingTime = award.getAuditingTime();
        String remarks = award.getRemarks();
        String reasons = award.getReasons();
        String link = award.getLink();

        // Null or empty values are shown as empty text.
        tvName.setText(TextUtils.isEmpty(name) ? "" : name);
        tvPhone.setText(TextUtils.isEmpty(phone) ? "" : phone);
        tvUnit.setText(TextUtils.isEmpty(unit) ? "" : unit);
        tvWinnTime.setText(TextUtils.isEmpty(winnTime) ? "" : winnTime);
        tvCreateTime.setText(TextUtils.isEmpty(createTime) ? "" : createTime);
        tvAuditingTime.setText(TextUtils.isEmpty(auditingTime) ? "" : auditingTime);
        tvRemark.setText(TextUtils.isEmpty(remarks) ? "" : remarks);
        tvReasons.setText(TextUtils.isEmpty(reasons) ? "" : reasons);
        tvLink.setText(TextUtils.isEmpty(link) ? "" : link);

        // A null status is mapped to "" because switching on a null String throws
        // NullPointerException. Only the three known statuses set an icon; any other value leaves
        // the icon's background unchanged.
        switch (auditingStatus == null ? "" : auditingStatus) {
            case "未审核":
                ivAuditingStatus.setBackgroundResource(R.drawable.icon_await_review);
                break;

            case "审核通过":
                ivAuditingStatus.setBackgroundResource(R.drawable.icon_approved_review);
                break;

            case "审核未通过":
                ivAuditingStatus.setBackgroundResource(R.drawable.icon_unapproved_review);
                break;
        }
    }

    /**
     * 图片大图预览
     *
     * @param position 图片位置
     */
    private void showPreview(RecyclerView recyclerView, ArrayList<String> imageDataList, int position) {
        imageList.clear();
        imageList.addAll(imageDataList);

        viewDataList.clear();
        // Reads the on-screen location and measured size of grid child i for image i, so the
        // viewer gets thumbnail bounds in URL order, then opens at the tapped position.
        for (int i = 0; i < imageList.size(); i++) {
            int[] view_array = new int[2];
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(view_array);
            ViewData viewData = new ViewData();
            viewData.x = view_array[0];
            viewData.y = view_array[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }

        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }
}
