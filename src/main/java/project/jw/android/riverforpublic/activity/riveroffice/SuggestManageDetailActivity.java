/*
 * Shows one suggestion record passed in the intent under "rowsBean": the submitter's details, the
 * topic and text, the audit state and a three-column photo grid. Only records whose audit status
 * is "未审核" show the adopt and not-adopt buttons. Each button opens a non-cancelable
 * ReviewRewardDialog, and the entered text is posted as remarks to the pass or not-pass endpoint;
 * result "success" closes the screen. Tapping a photo opens an ImageViewer at that photo, fed from
 * two lists that this activity refills in place.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.HistorySuggestListBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ReviewRewardDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class SuggestManageDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private final String logTag = "SuggestManageDetail";

    /**
     * Read from the intent in onCreate and dereferenced at once, so the caller must supply it
     * under "rowsBean" or onCreate throws.
     */
    private HistorySuggestListBean.RowsBean proposal;
    /**
     * Kept apart from the record because it is the only record value sent back when an audit is
     * submitted.
     */
    private int proposalId;//建议ID

    private LinearLayout llHandleIssues;//操作item
    private LinearLayout llAuditStatus;//审核状态item
    private LinearLayout llAuditTime;//审核时间item
    private LinearLayout llRemark;//备注item

    private TextView tvName;//反映人姓名
    private TextView tvPhone;//反映人电话号码
    private TextView tvCreateTime;//反映时间
    private TextView tvReach;//所属河段
    private TextView tvInstitution;//所属机构
    private TextView tvAuditTime;//审核时间
    private TextView tvRemark;//备注
    private TextView tvTheme;//主旨
    private TextView tvDescription;//内容描述
    private ImageView ivAuditStatus;//状态

    private RecyclerView imageRecycler;//照片展示列表
    private ImageViewer imageViewer;//图片预览
    /**
     * This list object is handed to the viewer once in onCreate; showImageViewer clears and
     * refills it rather than passing a new list.
     */
    private ArrayList<Object> imageData;//存储所有图片的路径
    /**
     * Holds one entry per image, in the same order as imageData, giving each grid cell's screen
     * position and size.
     */
    private ArrayList<ViewData> viewDataList;//存储选中图片在屏幕中的位置大小

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_manage_detail);
        this.proposal = getIntent().getParcelableExtra("rowsBean");
        proposalId = this.proposal.getProposalId();

        imageData = new ArrayList<>();
        viewDataList = new ArrayList<>();
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageData);

        // initViews must run before bindData, which writes into the views it finds; both read
        // proposal, which is set just above.
        initViews();
        bindData();
    }

    /**
     * @description 初始化各种View
     */
    private void initViews() {
        // 初始化Toolbar
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("建议详情");

        // 上方基础信息栏
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvCreateTime = (TextView) findViewById(R.id.tv_time);
        tvReach = (TextView) findViewById(R.id.tv_reach);
        tvInstitution = (TextView) findViewById(R.id.tv_institution);
        llAuditStatus = (LinearLayout) findViewById(R.id.ll_auditStatus);
        ivAuditStatus = (ImageView) findViewById(R.id.iv_auditStatus);
        llAuditTime = (LinearLayout) findViewById(R.id.ll_auditTime);
        tvAuditTime = (TextView) findViewById(R.id.tv_auditTime);
        llRemark = (LinearLayout) findViewById(R.id.ll_remark);
        tvRemark = (TextView) findViewById(R.id.tv_remark);

        // 中部问题描述内容
        tvTheme = (TextView) findViewById(R.id.tv_theme);
        tvDescription = (TextView) findViewById(R.id.tv_description);

        // 底部操作按钮区
        llHandleIssues = findViewById(R.id.ll_handle_issues);
        // The two audit buttons share onClick with the back icon; bindData makes their container
        // visible only for a pending record.
        findViewById(R.id.tv_adoption).setOnClickListener(this);
        findViewById(R.id.tv_not_adoption).setOnClickListener(this);

        // 问题照片展示列表
        initImageList();
    }

    /**
     * @description 问题照片展示列表
     */
    private void initImageList() {
        imageRecycler = (RecyclerView) findViewById(R.id.recycler_img);
        // Three columns, vertical. Nested scrolling is off so the grid moves with the page instead
        // of scrolling on its own.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);
        // The image field is a comma-separated list of file names, each joined onto the server's
        // proposal image folder. "a.jpg,b.jpg" yields two URLs ending in
        // upload/images/proposal/a.jpg and upload/images/proposal/b.jpg. A null or empty field
        // hides the grid.
        String photoAll = proposal.getImage();//所有照片名称
        if (!TextUtils.isEmpty(photoAll)) {
            String photoArr[] = photoAll.split(",");//所有照片名称数组
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < photoArr.length; i++) {
                String imageUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/proposal/" + photoArr[i];
                imageUrls.add(imageUrl);
            }
            RatioImageAdapter adapterPatrolImg = new RatioImageAdapter(this, imageUrls, 60);
            adapterPatrolImg.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> data) {
                    // Passes the URL list built here, which the click handler captures, rather
                    // than the adapter's data argument.
                    showImageViewer(parent, imageUrls, position);//点击后进行预览
                }
            });
            imageRecycler.setAdapter(adapterPatrolImg);
        } else {
            imageRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * @description 数据绑定
     */
    private void bindData() {
        String empName = proposal.getEmpName();
        String telephone = proposal.getTelephone();
        String createTime = proposal.getCreateTime();
        String reachName = proposal.getReachName();
        String institution = proposal.getInstitution();
        String auditTime = proposal.getAuditTime();
        String auditStatus = proposal.getAuditStatus();
        String remarks = proposal.getRemarks();
        String suggestTopics = proposal.getSuggestTopics();
        String context = proposal.getContext();

        // Null or empty fields are shown as an empty string.
        tvName.setText(TextUtils.isEmpty(empName) ? "" : empName);
        tvPhone.setText(TextUtils.isEmpty(telephone) ? "" : telephone);
        tvCreateTime.setText(TextUtils.isEmpty(createTime) ? "" : createTime);
        tvReach.setText(TextUtils.isEmpty(reachName) ? "" : reachName);
        tvInstitution.setText(TextUtils.isEmpty(institution) ? "" : institution);
        tvAuditTime.setText(TextUtils.isEmpty(auditTime) ? "" : auditTime);
        tvRemark.setText(TextUtils.isEmpty(remarks) ? "" : remarks);
        // A null status is mapped to "" because switching on a null String throws. Only "未审核"
        // changes visibility: it shows the action buttons and hides the status, audit time and
        // remark rows. The two decided states only set the status icon, and any other value leaves
        // the icon and rows as the layout has them.
        switch (auditStatus == null ? "" : auditStatus) {
            case "未审核":
                llHandleIssues.setVisibility(View.VISIBLE);
                llAuditStatus.setVisibility(View.GONE);
                llAuditTime.setVisibility(View.GONE);
                llRemark.setVisibility(View.GONE);
                ivAuditStatus.setBackgroundResource(R.drawable.icon_await_review);
                break;
            case "审核通过":
                ivAuditStatus.setBackgroundResource(R.drawable.icon_approved_review);
                break;
            case "审核不通过":
                ivAuditStatus.setBackgroundResource(R.drawable.icon_unapproved_review);
                break;
        }
        tvTheme.setText(TextUtils.isEmpty(suggestTopics) ? "" : suggestTopics);
        tvDescription.setText(TextUtils.isEmpty(context) ? "" : context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_adoption:
                showAdoptionDialog();
                break;
            case R.id.tv_not_adoption:
                showNotAdoptionDialog();
                break;
        }
    }

    /**
     * 不通过原因填写
     */
    private void showNotAdoptionDialog() {
        // Identical to showAdoptionDialog except for the fragment tag and the false flag. Being
        // non-cancelable, the dialog cannot be closed by back or by an outside tap.
        ReviewRewardDialog dialog = ReviewRewardDialog.newInstance();
        dialog.setCancelable(false);
        dialog.setOnAdoptionListener(new ReviewRewardDialog.OnAdoptionListener() {
            @Override
            public void onAdoption(DialogFragment fragmentManager, String etadoption) {
                // The text from the dialog is sent unchanged as the audit remarks.
                submitAudit(false, etadoption);
            }
        }).show(getSupportFragmentManager(), "NotAdoptionDialog");
    }

    /**
     * @description 通过原因填写界面
     */
    private void showAdoptionDialog() {
        ReviewRewardDialog dialog = ReviewRewardDialog.newInstance();
        dialog.setCancelable(false);
        dialog.setOnAdoptionListener(new ReviewRewardDialog.OnAdoptionListener() {
            @Override
            public void onAdoption(DialogFragment fragmentManager, String etadoption) {
                submitAudit(true, etadoption);
            }
        }).show(getSupportFragmentManager(), "AdoptionDialog");
    }

    /**
     * @param isPass true表示审核通过,false表示审核不通过
     * @param remark 备注信息
     * @description 审核接口
     */
    private void submitAudit(boolean isPass, String remark) {
        // Both endpoints take the same two parameters, and only the action path differs by
        // outcome.
        String url;
        if (isPass) {
            url = ApiUrls.zhihuiServerAltUrl + "proposalAction!eachJsonAuditPass.action";
        } else {
            url = ApiUrls.zhihuiServerAltUrl + "proposalAction!eachJsonAuditNotPass.action";
        }
        // The id is sent as its decimal string, for example 42 becomes "42".
        OkHttpUtils.post().url(url)
                .addParams("proposal.proposalId", "" + proposalId)
                .addParams("proposal.remarks", remark)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.i(logTag, "response = " + response);
                try {
                    JSONObject resObj = new JSONObject(response);
                    String receiptType = resObj.optString("result");
                    // Only result "success" closes the screen. Any other result passes the server
                    // message to handleRequestError, and malformed JSON shows a failure toast. In
                    // both cases the screen stays open and can be resubmitted.
                    if ("success".equals(receiptType)) {
                        Toast.makeText(SuggestManageDetailActivity.this, "审核成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        String message = resObj.optString("message");
                        AppUtils.handleRequestError(SuggestManageDetailActivity.this, message);
                    }
                } catch (JSONException e) {
                    Log.i(logTag, "JSONException = " + e);
                    e.printStackTrace();
                    Toast.makeText(SuggestManageDetailActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network or HTTP failure only shows a toast; the screen and its buttons stay,
                // so the audit can be tried again.
                Log.i(logTag, "Exception : " + e);
                Toast.makeText(SuggestManageDetailActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * @description 图片预览
     */
    private void showImageViewer(RecyclerView parent, ArrayList<String> imgUrls, int position) {
        // The shared list is cleared first, so the viewer holds only this grid's URLs in grid
        // order.
        imageData.clear();
        imageData.addAll(imgUrls);
        viewDataList.clear();
        // Pairs index i of imageData with child i of the RecyclerView, recording that cell's
        // screen coordinates and measured size for the viewer.
        for (int i = 0; i < imageData.size(); i++) {
            int[] pos = new int[2];
            View itemView = parent.getChildAt(i);
            itemView.getLocationOnScreen(pos);//获取坐标
            ViewData data = new ViewData();
            data.x = pos[0];
            data.y = pos[1];
            data.width = itemView.getMeasuredWidth();
            data.height = itemView.getMeasuredHeight();
            viewDataList.add(data);
        }
        // The viewer starts at the tapped position, for example 2 for the third photo, using the
        // positions just measured.
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

}
