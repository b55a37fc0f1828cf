/*
 * Shows one supervision order, identified by the "id" intent extra, by fetching its record with an
 * employee id header, parsing the JSON with Gson and filling the screen's sections. showDetail
 * fills the common fields and maps the status name to a code from 0 to 5. That code decides which
 * of the handling, appeal, appeal-result and handled sections, and which action buttons, become
 * visible. loadImages turns each comma-separated list of image paths into a three-column grid, and
 * a tap on a cell opens the shared ImageViewer over that grid's images. The handle and appeal
 * buttons open child screens for the same id, and a result code of 200 from either one closes this
 * screen.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.SuperviseRecordListDetailBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class SupervisionOrderListDetailActivity extends AppCompatActivity {


    /**
     * ButterKnife.bind in onCreate injects these views, so they are null before that call.
     */
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_supervise_worker)
    TextView tvSuperviseWorker;
    @BindView(R.id.tv_supervise_worker_phone)
    TextView tvSupervisePhone;
    @BindView(R.id.tv_supervise_time)
    TextView tvSuperviseTime;
    @BindView(R.id.tv_terminal_key)
    TextView tvTerminalKey;
    @BindView(R.id.tv_terminal_person)
    TextView tvTerminalPerson;
    @BindView(R.id.ll_terminal_name)
    LinearLayout llTerminalName;
    @BindView(R.id.tv_terminal_name)
    TextView tvTerminalName;
    @BindView(R.id.tv_supervise_type)
    TextView tvSuperviseType;
    @BindView(R.id.tv_supervise_content)
    TextView tvSuperviseContent;
    @BindView(R.id.recycler_img)
    RecyclerView recyclerImg;
    @BindView(R.id.ll_handling)
    LinearLayout llHandling;
    @BindView(R.id.tv_status_handling)
    TextView tvStatusHandling;
    @BindView(R.id.ll_appeal)
    LinearLayout llAppeal;
    @BindView(R.id.tv_time_appeal)
    TextView tvTimeAppeal;
    @BindView(R.id.divider_appeal)
    View dividerAppeal;
    @BindView(R.id.tv_appeal_reason)
    TextView tvAppealReason;
    @BindView(R.id.recycler_appeal)
    RecyclerView recyclerAppeal;
    @BindView(R.id.ll_appeal_result)
    LinearLayout llAppealResult;
    @BindView(R.id.icon_appeal_result)
    ImageView iconAppealResult;
    @BindView(R.id.tv_status_appeal_result)
    TextView tvStatusAppealResult;
    @BindView(R.id.tv_time_appeal_result)
    TextView tvTimeAppealResult;
    @BindView(R.id.divider_appeal_result)
    View dividerAppealResult;
    @BindView(R.id.tv_content_appeal_result)
    TextView tvContentAppealResult;
    @BindView(R.id.ll_handled)
    LinearLayout llHandled;
    @BindView(R.id.tv_time_handled)
    TextView tvTimeHandled;
    @BindView(R.id.tv_content_handled)
    TextView tvContentHandled;
    @BindView(R.id.recycler_handled)
    RecyclerView recyclerHandled;
    /**
     * showDetail only ever sets these two buttons to VISIBLE and never hides them.
     */
    @BindView(R.id.tv_to_handle)
    CustomTextView tvToHandle;
    @BindView(R.id.tv_to_appeal)
    CustomTextView tvToAppeal;

    //图片数据
    private ArrayList<Object> imageObjects;
    //需要传递的位置数据
    private ArrayList<ViewData> viewDataList;
    /**
     * Built once in onCreate around imageObjects; showImageViewer refills that list and
     * viewDataList before each show.
     */
    private ImageViewer imageViewer;

    /**
     * Starts empty and is replaced by the "id" extra, which is null if the extra is missing; it is
     * reused when the handle and appeal screens are launched.
     */
    private String supervisionId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_order_list_detail);
        // Binding must come before any use of the views below, such as tvTitle and the grids.
        ButterKnife.bind(this);
        supervisionId = getIntent().getStringExtra("id");
        // The lists are created before the viewer is built so that imageData receives a non-null
        // list.
        imageObjects = new ArrayList<>();
        viewDataList = new ArrayList<>();
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageObjects);
        tvTitle.setText("督办单详情");
        // The grids get their layout managers before the request starts, so each one has a layout
        // manager before onResponse sets its adapter.
        setupRecyclerViews();
        loadDetail(supervisionId);
    }

    private void setupRecyclerViews() {
        // Each grid is a vertical three-column grid with nested scrolling turned off; the same
        // setup applies to the supervision, appeal and handled images.
        recyclerImg.setLayoutManager(new GridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false));
        recyclerImg.setNestedScrollingEnabled(false);
        recyclerAppeal.setLayoutManager(new GridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false));
        recyclerAppeal.setNestedScrollingEnabled(false);
        recyclerHandled.setLayoutManager(new GridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false));
        recyclerHandled.setNestedScrollingEnabled(false);
    }

    /**
     * 加载督办单详情
     */
    private void loadDetail(String id) {
        // On a network failure onError tells the user, and the screen keeps its unfilled layout.
        OkHttpUtils.get()
                .addHeader("employeeId", AppUtils.getNwEmployeeId(this))
                .url(ApiUrls.serverUrl183Alt + "data/supervisorBillDetail")
                .addParams("supervisorBillId", id)
                .build().execute(new StringCallback() {
            // Network failures are logged and shown as a generic toast, and the screen stays as
            // inflated.
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(SupervisionOrderListDetailActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuperviseRecordListDetailBean bean = new Gson().fromJson(
                            response, SuperviseRecordListDetailBean.class);
                    // Only code 200 with non-null data fills the screen. Code 200 with null data
                    // leaves the layout unchanged and shows nothing. Any other code passes the
                    // server's message to handleRequestError.
                    if (200 == bean.getCode()) {
                        if (bean.getData() != null) {
                            showDetail(bean.getData());
                        }
                    } else {
                        AppUtils.handleRequestError(SupervisionOrderListDetailActivity.this,
                                bean.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is reported through the same error helper with a fixed
                    // message.
                    e.printStackTrace();
                    AppUtils.handleRequestError(SupervisionOrderListDetailActivity.this, "数据异常");
                }
            }
        });
    }

    /**
     * Fills the fields every order has, then picks the status-specific sections; it runs once per
     * successful response.
     */
    private void showDetail(SuperviseRecordListDetailBean.DataBean data) {
        tvSuperviseWorker.setText(data.getSupervisorName());
        tvSupervisePhone.setText(data.getPhone());
        tvSuperviseTime.setText(data.getSupervisorDateTime());
        tvTerminalPerson.setText(data.getBeSupervisorName());
        // An object value of "1" relabels the key text and hides the terminal-name row. Any other
        // value, null included, shows the terminal name instead.
        if ("1".equals(data.getObject())) {
            tvTerminalKey.setText("运维公司：");
            llTerminalName.setVisibility(View.GONE);
        } else {
            tvTerminalName.setText(data.getTerminalinformationName());
        }

        // Type codes "0" to "4" map to fixed labels, and any other value is shown as it arrives.
        switch (data.getTypeName()) {
            case "0":
                tvSuperviseType.setText("投诉问题处理");
                break;
            case "1":
                tvSuperviseType.setText("巡检工作开展");
                break;
            case "2":
                tvSuperviseType.setText("重点项目推进");
                break;
            case "3":
                tvSuperviseType.setText("综合工作考核");
                break;
            case "4":
                tvSuperviseType.setText("其它");
                break;
            default:
                tvSuperviseType.setText(data.getTypeName());
                break;
        }

        tvSuperviseContent.setText(data.getContent());
        // The third argument goes to RatioImageAdapter; supervision images pass 80, while the
        // appeal and handled grids pass 90.
        loadImages(recyclerImg, data.getSupervisorimages(), 80);

        // Stays -1 for a status name not listed below, and in that case no status section or
        // button is shown.
        int status = -1;

        switch (data.getStatusName()) {
            case "已督办":
                status = 0;
                break;
            case "处理中":
                status = 1;
                break;
            case "已申诉":
                status = 2;
                break;
            case "申诉成功":
                status = 3;
                break;
            case "申诉失败":
                status = 4;
                break;
            case "已处理":
                status = 5;
                break;
            default:
                break;
        }

        // For example, status 0 shows the handling section with both the handle and appeal
        // buttons, while status 1 shows the same section with only the handle button.
        switch (status) {
            case 0:
            case 1:
                llHandling.setVisibility(View.VISIBLE);
                tvStatusHandling.setText(data.getStatusName());
                tvToHandle.setVisibility(View.VISIBLE);
                // This name check holds only for status 0, so the appeal button is never offered
                // once handling has started.
                if ("已督办".equals(data.getStatusName())) {
                    tvToAppeal.setVisibility(View.VISIBLE);
                }
                break;
            // Status 2 shows the submitted appeal without a result, and offers no action button.
            case 2:
                llAppeal.setVisibility(View.VISIBLE);
                fillAppealInfo(data);
                break;
            case 3:
            // Statuses 3 and 4 show the appeal, its result and the divider between them; only
            // status 4 brings back the handle button.
            case 4:
                llAppeal.setVisibility(View.VISIBLE);
                llAppealResult.setVisibility(View.VISIBLE);
                dividerAppeal.setVisibility(View.VISIBLE);
                fillAppealInfo(data);
                fillAppealResult(data);
                if ("申诉失败".equals(data.getStatusName())) {
                    tvToHandle.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                // Status 5 passes the appeal time so that fillHandledInfo can decide whether an
                // earlier appeal is shown above the handled section.
                fillHandledInfo(data.getAppealDateTime(), data);
                break;
        }
    }

    /**
     * Fills the appeal time, reason and appeal image grid. It is shared by statuses 2, 3 and 4 and
     * by handled orders that carry an appeal time.
     */
    private void fillAppealInfo(SuperviseRecordListDetailBean.DataBean data) {
        tvTimeAppeal.setText(data.getAppealDateTime());
        tvAppealReason.setText(data.getAppealreason());
        loadImages(recyclerAppeal, data.getAppealimages(), 90);
    }

    private void fillAppealResult(SuperviseRecordListDetailBean.DataBean data) {
        // Only the success status name gets the handled icon. Every other status gets the failure
        // icon and label, including a status-5 order that has an appeal time.
        if ("申诉成功".equals(data.getStatusName())) {
            iconAppealResult.setImageResource(R.mipmap.icon_nw_supervise_detail_handled);
            tvStatusAppealResult.setText(data.getStatusName());
        } else {
            iconAppealResult.setImageResource(R.mipmap.icon_nw_supervise_detail_unpass);
            tvStatusAppealResult.setText("申诉失败");
        }
        tvTimeAppealResult.setText(data.getAppealDealDateTime());
        tvContentAppealResult.setText(data.getResponse());
    }

    /**
     * With a non-empty appeal time, the appeal and appeal-result sections are shown above the
     * handled section, with dividerAppealResult between them. Without one, the handled section
     * instead gets 16dp of top padding and an 8dp top margin.
     */
    private void fillHandledInfo(String appealDateTime, SuperviseRecordListDetailBean.DataBean data) {
        if (!TextUtils.isEmpty(appealDateTime)) {
            llAppeal.setVisibility(View.VISIBLE);
            llAppealResult.setVisibility(View.VISIBLE);
            dividerAppealResult.setVisibility(View.VISIBLE);
            fillAppealInfo(data);
            fillAppealResult(data);
        } else {
            llHandled.setPadding(0, AppUtils.dipToPixels(this, 16f, ""), 0, 0);
            // The cast requires llHandled's parent to be a LinearLayout; any other parent would
            // throw ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llHandled.getLayoutParams();
            layoutParams.topMargin = AppUtils.dipToPixels(this, 8f, "");
            llHandled.setLayoutParams(layoutParams);
        }
        // The handled section becomes visible in both branches.
        llHandled.setVisibility(View.VISIBLE);
        tvTimeHandled.setText(data.getDealDateTime());
        tvContentHandled.setText(data.getDealresult());
        loadImages(recyclerHandled, data.getDealimages(), 90);
    }


    /**
     * Builds a full URL for each path and fills the grid; a null or empty list hides the grid
     * instead. For example, "/a.jpg,b.jpg" becomes serverUrl183Alt + "a.jpg" and serverUrl183Alt +
     * "b.jpg".
     */
    private void loadImages(RecyclerView recyclerView, String imgUrls, int space) {
        if (!TextUtils.isEmpty(imgUrls)) {
            String[] urls = imgUrls.split(",");
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < urls.length; i++) {
                imageUrls.add(ApiUrls.serverUrl183Alt + trimLeadingSlash(urls[i]));
            }
            RatioImageAdapter ratioImageAdapter = new RatioImageAdapter(this,
                    imageUrls, space);
            // The tap handler uses the imageUrls list built here rather than the list the adapter
            // passes in.
            ratioImageAdapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> imgUrls) {
                    showImageViewer(parent, imageUrls, position);
                }
            });
            recyclerView.setAdapter(ratioImageAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes at most one leading slash, so "/x" becomes "x" and "//x" becomes "/x".
     */
    private String trimLeadingSlash(String fileName) {
        if (fileName.indexOf("/") == 0) {
            fileName = fileName.substring(1);
        }
        return fileName;
    }

    /**
     * 显示照片
     *
     * @param recyclerView 显示图片的列表
     * @param imageUrls    图片数据
     * @param position     当前tap的图片位置
     */
    private void showImageViewer(RecyclerView recyclerView, ArrayList<String> imageUrls, int position) {
        //图片数据更新
        imageObjects.clear();
        // The tapped grid's images replace whatever images the viewer showed last.
        imageObjects.addAll(imageUrls);
        viewDataList.clear();
        // Child i of the grid is taken as the view of image i, so each image gets the screen
        // rectangle of its own cell.
        for (int i = 0; i < imageObjects.size(); i++) {
            int[] location = new int[2];
            View v = recyclerView.getChildAt(i);
            v.getLocationOnScreen(location); //获取控件在屏幕中的坐标
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = v.getMeasuredWidth();
            viewData.height = v.getMeasuredHeight();
            viewDataList.add(viewData);
        }

        // Opens the viewer at the tapped position, using the cell rectangles collected above.
        imageViewer.beginIndex(position)
                .viewData(viewDataList)
                .show(this);
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_to_handle, R.id.tv_to_appeal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_to_handle:
                startActivityForResult(new Intent(SupervisionOrderListDetailActivity.this,
                        SupervisionOrderListDetailToHandleActivity.class)
                        .putExtra("id", supervisionId), 102);
                break;
            case R.id.tv_to_appeal:
                startActivityForResult(new Intent(SupervisionOrderListDetailActivity.this,
                        SupervisionOrderListDetailToAppealActivity.class)
                        .putExtra("id", supervisionId), 103);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 200 closes this screen whatever the request code was. Any other result,
        // including a cancel, leaves it open without reloading the detail.
        if (200 == resultCode) {
            finish();
        }
    }
}
