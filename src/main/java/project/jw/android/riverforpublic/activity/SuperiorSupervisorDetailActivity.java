/*
 * Shows one superior supervision order, fetched by the id passed in the launching Intent, and lets
 * the user reload it, assign it, or open a handling screen for it. onCreate builds the shared
 * image list and viewer, reads the id, binds the views and calls loadDetail. loadDetail posts the
 * id and, when the result is "success" and carries data, hands that data to showDetail. showDetail
 * fills the text fields and both image grids, then shows or hides the pending and processed
 * sections according to the status text. Pull-to-refresh, a successful assignment and result 12
 * from the handling screen each call loadDetail again, so showDetail must be able to overwrite an
 * earlier render.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.GridImageAdapter;
import project.jw.android.riverforpublic.bean.SuperiorSupervisorDetailBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.IssueSupervisionDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 上级督导详情
 */
public class SuperiorSupervisorDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Doubles as the loading indicator: loadDetail turns refreshing on, and both of its callbacks
     * turn it off again.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 督导单 id
     */
    private int steeringArrayId;

    /**
     * 督导单 code
     */
    private TextView codeView;

    /**
     * 督导内容
     */
    private TextView contentView;

    /**
     * 督导状态
     */
    private TextView statusView;

    /**
     * 督导时间
     */
    private TextView superviseTimeView;

    /**
     * 类型图标
     */
    private ImageView typeIcon;

    /**
     * 联系人
     */
    private TextView contactPersonView;

    /**
     * 联系电话
     */
    private TextView phoneView;

    /**
     * 河湖名称
     */
    private TextView riverNameView;

    /**
     * 截止日期
     */
    private TextView deadlineView;

    /**
     * 责任单位
     */
    private TextView responsibleUnitView;

    /**
     * 督导要求
     */
    private TextView requirementsView;

    /**
     * Three-column grid of the order's attached images; it is hidden when the order has no file
     * names.
     */
    private RecyclerView imageRecycler;

    /**
     * 处理按钮
     */
    private TextView handleView;

    /**
     * 指派按钮
     */
    private TextView issuedView;

    /**
     * 处理状态
     */
    private TextView handleStatusView;

    /**
     * 督导状态为已处理或超时处理时显示
     */
    private LinearLayout processedDetailLayout;

    /**
     * 处理状态布局
     */
    private LinearLayout processedLayout;

    /**
     * 未处理、待处理或处理中时显示
     */
    private LinearLayout unprocessedLayout;

    /**
     * 已处理人员
     */
    private TextView handlerView;

    /**
     * 已处理状态
     */
    private TextView handledStatusView;

    /**
     * 已处理人员电话
     */
    private TextView handlerPhoneView;

    /**
     * 处理时间
     */
    private TextView handledTimeView;

    /**
     * 已处理的图片
     */
    private RecyclerView processedRecycler;

    /**
     * 处理说明
     */
    private TextView handleDescriptionView;

    /**
     * Created once in onCreate and passed to imageData there; showImageViewer clears and refills
     * this same list instead of assigning a new one.
     */
    private ArrayList<Object> imageList;

    /**
     * One position-and-size entry per image, kept in the same order as imageList, so entry i
     * describes the grid cell of image i.
     */
    private ArrayList<ViewData> imageViewDataList;
    /**
     * Configured once in onCreate with the bottom-center indexPos and imageList; each tap only
     * sets the begin index and the view data before calling show.
     */
    private ImageViewer imageViewer;
    /**
     * Also used as the fragment tag when the assign dialog is shown.
     */
    private final String logTag = "SupervisorDetail";

    /**
     * The lists and the viewer are created before any request is made, because image taps after
     * loading depend on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superior_supervisor_detail);
        imageList = new ArrayList<>();
        imageViewDataList = new ArrayList<>();
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageList);

        Intent intent = getIntent();
        // If the extra is missing, the id defaults to 0 and loadDetail still sends "0" as the
        // order id.
        steeringArrayId = intent.getIntExtra("steeringArrayId", 0);
        initViews();
        // initViews must run first, because loadDetail immediately calls setRefreshing on
        // swipeRefreshLayout.
        loadDetail();
    }

    /**
     * Binds the toolbar, the order fields and the action buttons; back, handle and assign all
     * route to this activity's onClick, which dispatches on the view id.
     */
    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("上级督导详情");

        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        codeView = (TextView) findViewById(R.id.tv_code);
        contentView = (TextView) findViewById(R.id.tv_content);
        statusView = (TextView) findViewById(R.id.tv_status);
        superviseTimeView = (TextView) findViewById(R.id.tv_superviseTime);
        typeIcon = (ImageView) findViewById(R.id.iv_type);

        handleView = (TextView) findViewById(R.id.tv_handle);
        handleView.setOnClickListener(this);
        issuedView = (TextView) findViewById(R.id.tv_issued);
        issuedView.setOnClickListener(this);

        contactPersonView = (TextView) findViewById(R.id.tv_contact_person);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        deadlineView = (TextView) findViewById(R.id.tv_deadline);
        riverNameView = (TextView) findViewById(R.id.tv_name);
        responsibleUnitView = (TextView) findViewById(R.id.tv_responsible_unit);
        requirementsView = (TextView) findViewById(R.id.tv_supervision_requirements);

        imageRecycler = (RecyclerView) findViewById(R.id.recycler_image);
        // Three columns laid out vertically; the grid's own nested scrolling is turned off.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        imageRecycler.setLayoutManager(gridLayoutManager);
        imageRecycler.setNestedScrollingEnabled(false);

        unprocessedLayout = (LinearLayout) findViewById(R.id.ll_status_unprocessed);
        handleStatusView = (TextView) findViewById(R.id.tv_handle_status);
        // The views for the processed state are bound in a separate helper so that showDetail can
        // fill them only for finished orders.
        initProcessedViews();

        // Every pull re-runs the same request and render path as the first load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }
        });
    }

    private void initProcessedViews() {
        processedLayout = (LinearLayout) findViewById(R.id.ll_status_processed);
        processedDetailLayout = (LinearLayout) findViewById(R.id.ll_status_processed_detail);
        handledStatusView = (TextView) findViewById(R.id.tv_handled_status);
        handlerView = (TextView) findViewById(R.id.tv_handler);
        handlerPhoneView = (TextView) findViewById(R.id.tv_handler_phone);
        handledTimeView = (TextView) findViewById(R.id.tv_handled_time);
        handleDescriptionView = (TextView) findViewById(R.id.tv_handle_description);

        processedRecycler = (RecyclerView) findViewById(R.id.recycler_processed);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        processedRecycler.setLayoutManager(gridLayoutManager);
        processedRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Each text value that is null or empty is replaced with "", so a field that came back blank
     * clears the text from an earlier load instead of keeping it.
     */
    private void showDetail(SuperiorSupervisorDetailBean.DataBean data) {
        // Runs first; a null or unrecognised type leaves the icon background as it was.
        setTypeIcon(data.getArrayTypeStr());

        String code = data.getSteeringCode();
        if (TextUtils.isEmpty(code)) {
            code = "";
        }
        codeView.setText(code);

        String content = data.getArrayContent();
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        contentView.setText(content);

        // The same text later drives the section switch; an empty status becomes "", matches no
        // case there and leaves the section visibility unchanged.
        String status = data.getArrayStatusStr();
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        statusView.setText(status);

        String time = data.getSupervisionTime();
        if (TextUtils.isEmpty(time)) {
            time = "";
        }
        superviseTimeView.setText(time);

        String person = data.getPersonName();
        if (TextUtils.isEmpty(person)) {
            person = "";
        }
        contactPersonView.setText(person);

        String phone = data.getTelephoneNumber();
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        phoneView.setText(phone);

        String deadline = data.getDueTime();
        if (TextUtils.isEmpty(deadline)) {
            deadline = "";
        }
        deadlineView.setText(deadline);

        String lakeName = data.getRiverName();
        if (TextUtils.isEmpty(lakeName)) {
            lakeName = "";
        }
        riverNameView.setText(lakeName);

        String responsibleUnit = data.getOrganizationName();
        if (TextUtils.isEmpty(responsibleUnit)) {
            responsibleUnit = "";
        }
        responsibleUnitView.setText(responsibleUnit);

        String requirements = data.getArrayRequest();
        if (TextUtils.isEmpty(requirements)) {
            requirements = "";
        }
        requirementsView.setText(requirements);

        // The order's own attachments go to imageRecycler; the handler's photos are shown
        // separately below.
        showImages(data.getFileUrls());

        // 指派按钮，designate 属性为 0 时才显示
        String designate = data.getDesignate();
        // Any other value, including null, hides the assign button.
        if ("0".equals(designate)) {
            issuedView.setVisibility(View.VISIBLE);
        } else {
            issuedView.setVisibility(View.GONE);
        }

        // Toggles the sections by exact status text; for any status not listed, neither branch
        // runs and the sections keep their layout or earlier visibility.
        switch (status) {
            case "未处理":
            case "处理中":
            case "待处理":
                unprocessedLayout.setVisibility(View.VISIBLE);
                handleStatusView.setText(status);
                handleView.setVisibility(View.VISIBLE);
                processedLayout.setVisibility(View.GONE);
                processedDetailLayout.setVisibility(View.GONE);
                break;
            case "已处理":
            case "超时处理":
                unprocessedLayout.setVisibility(View.GONE);
                handleView.setVisibility(View.GONE);
                processedLayout.setVisibility(View.VISIBLE);
                processedDetailLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The handler fields and the processed photos are written only for these two statuses, so
        // other statuses leave whatever those views held before.
        if ("已处理".equals(status) || "超时处理".equals(status)) {
            handledStatusView.setText(status);

            String handler = data.getHandlerName();
            if (TextUtils.isEmpty(handler)) {
                handler = "";
            }
            handlerView.setText(handler);

            String handlerPhone = data.getHandlerNum();
            if (TextUtils.isEmpty(handlerPhone)) {
                handlerPhone = "";
            }
            handlerPhoneView.setText(handlerPhone);

            String handledTime = data.getUpdateTime();
            if (TextUtils.isEmpty(handledTime)) {
                handledTime = "";
            }
            handledTimeView.setText(handledTime);

            String handleDescription = data.getHandleDetail();
            if (TextUtils.isEmpty(handleDescription)) {
                handleDescription = "";
            }
            handleDescriptionView.setText(handleDescription);

            showProcessedImages(data.getPhotos());
        }

        // This check comes after the status switch on purpose: a non-empty restriction hides the
        // handle button even when a pending status has just made it visible.
        if (!TextUtils.isEmpty(AppUtils.getHandleRestriction())) {
            handleView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the type text to a background image; a null type returns at once and an unmatched type
     * leaves the previous background.
     */
    private void setTypeIcon(String type) {
        if (type == null) {
            return;
        }
        switch (type) {
            case "投诉问题处理":
                typeIcon.setBackgroundResource(R.mipmap.bg_complaint_handling);
                break;
            case "巡查工作开展":
                typeIcon.setBackgroundResource(R.mipmap.bg_inspections_carried_out);
                break;
            case "重点项目推进":
                typeIcon.setBackgroundResource(R.mipmap.bg_promote_key_projects);
                break;
            case "综合工作考核":
                typeIcon.setBackgroundResource(R.mipmap.bg_comprehensive_work_assessment);
                break;
            case "人大监督":
                typeIcon.setBackgroundResource(R.mipmap.bg_npc_supervision);
                break;
            case "今日聚焦":
                typeIcon.setBackgroundResource(R.mipmap.bg_focus_today);
                break;
            case "任务转发":
                typeIcon.setBackgroundResource(R.mipmap.bg_task_forward);
                break;
            default:
                break;
        }
    }

    /**
     * Splits a comma-separated list of file names and prefixes each one with the server base URL
     * and the steeringArray upload folder. For "a.jpg,b.jpg" this gives two URLs ending in
     * upload/images/steeringArray/a.jpg and .../b.jpg. String.split drops trailing empty parts, so
     * "a.jpg," yields one URL.
     */
    private void showImages(String images) {
        try {
            ArrayList<String> imageUrls;
            if (!TextUtils.isEmpty(images)) {
                String[] split = images.split(",");
                imageUrls = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    imageUrls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/steeringArray/" + split[i]);
                }
                final GridImageAdapter adapter = new GridImageAdapter(this, imageUrls);
                adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, int position, List<String> dataList) {
                        // The viewer receives this method's own imageUrls list and the tapped
                        // position, not the adapter's dataList.
                        showImageViewer(recyclerView, imageUrls, position);
                    }
                });
                imageRecycler.setVisibility(View.VISIBLE);
                imageRecycler.setAdapter(adapter);
            } else {
                imageRecycler.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            imageRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Same URL building and upload folder as showImages, but fills processedRecycler with the
     * handler's photos; it is only called for processed statuses.
     */
    private void showProcessedImages(String images) {
        try {
            ArrayList<String> imageUrls;
            if (!TextUtils.isEmpty(images)) {
                String[] split = images.split(",");
                imageUrls = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    imageUrls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/steeringArray/" + split[i]);
                }

                GridImageAdapter adapter = new GridImageAdapter(this, imageUrls);
                adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, int position, List<String> dataList) {
                        showImageViewer(recyclerView, imageUrls, position);
                    }
                });
                processedRecycler.setVisibility(View.VISIBLE);
                processedRecycler.setAdapter(adapter);
            } else {
                processedRecycler.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            processedRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the spinner on and posts the order id as a form field; both callbacks turn the spinner
     * off. An unparseable response shows a toast, a "success" result with data is rendered, a
     * "success" result without data shows a not-found toast, and any other result passes the
     * server message to handleRequestError.
     */
    private void loadDetail() {
        swipeRefreshLayout.setRefreshing(true);
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "steeringArrayAction!eachJsonQueryOneForBrowse.action")
                .addParams("steeringArray.steeringArrayId", steeringArrayId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "Exception : " + e);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        swipeRefreshLayout.setRefreshing(false);

                        // A null bean is treated as a failed load and nothing on screen is
                        // changed.
                        SuperiorSupervisorDetailBean detailBean = AppUtils.fromJsonOrNull(response, SuperiorSupervisorDetailBean.class);
                        if (detailBean == null) {
                            Toast.makeText(SuperiorSupervisorDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only the exact string "success" counts as success; a null result goes to
                        // the error branch.
                        if("success".equals(detailBean.getResult())) {
                            SuperiorSupervisorDetailBean.DataBean data = detailBean.getData();
                            if (data != null) {
                                showDetail(data);
                            } else {
                                Toast.makeText(SuperiorSupervisorDetailActivity.this, "未查询到数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(SuperiorSupervisorDetailActivity.this, detailBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Dispatches on the id of the clicked view; ids that are not listed are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;

            case R.id.tv_issued:
                showIssueDialog();
                break;

            case R.id.tv_handle:
                openHandleActivity();
                break;

            default:
                break;
        }
    }

    /**
     * The dialog reports the chosen handler id and a type value; both are passed unchanged to
     * assignHandler, which decides how they are sent.
     */
    private void showIssueDialog() {
        IssueSupervisionDialog.newInstance()
                .setListener(new IssueSupervisionDialog.OnAssignListener() {
                    @Override
                    public void onAssign(DialogFragment dialog, String handlerId, String techValue) {
                        assignHandler(handlerId, techValue);
                    }
                }).show(getSupportFragmentManager(), logTag);
    }

    /**
     * 指派到所选河段或湖泊
     */
    private void assignHandler(final String handlerId, String techValue) {
        // An empty or null handler id stops here with a toast and no request is sent.
        if (TextUtils.isEmpty(handlerId)) {
            Toast.makeText(SuperiorSupervisorDetailActivity.this, "数据出错，请重新选择", Toast.LENGTH_SHORT).show();
        } else {
            final String keyName, keyValue;

            keyValue = handlerId;

            Map<String, String> params = new HashMap<>();
            // The order id is always sent; a target field is added below only when the type value
            // is recognised.
            params.put("steeringArray.steeringArrayId", steeringArrayId + "");

            // "0" 对应河段，"1"、"2" 对应湖泊
            String designate = techValue;
            // techValue must not be null, because a switch on a null String throws
            // NullPointerException.
            switch (designate) {
                case "0":
                    keyName = "steeringArray.reach.reachId";
                    break;
                case "1":
                case "2":
                    keyName = "steeringArray.lake.lakeId";
                    break;
                default:
                    // Any unrecognised value leaves keyName empty, so no target field is added to
                    // the request.
                    keyName = "";
                    break;
            }

            // Adds the handler id under the chosen key. For example, techValue "2" with handlerId
            // "35" sends steeringArray.lake.lakeId=35 along with the order id; for an empty
            // keyName only the order id is posted.
            switch (keyName) {
                case "steeringArray.reach.reachId":
                    params.put(keyName, keyValue);
                    break;
                case "steeringArray.lake.lakeId":
                    params.put(keyName, keyValue);
                    break;
                default:
                    break;
            }

            OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "steeringArrayAction!eachJSonUpdateDesignate.action")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(logTag, "issued()", e);
                            Toast.makeText(SuperiorSupervisorDetailActivity.this, "指派失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // optString returns "" for a missing key. A "success" result reloads
                            // the detail, the message goes to handleRequestError whatever the
                            // result is, and a body that is not valid JSON shows the
                            // assignment-failed toast.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.optString("result");
                                String message = jsonObject.optString("message");

                                if ("success".equals(result)) {
                                    loadDetail();
                                }
                                AppUtils.handleRequestError(SuperiorSupervisorDetailActivity.this, message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(SuperiorSupervisorDetailActivity.this, "指派失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Passes the same order id on and uses request code 11, which onActivityResult checks for.
     */
    private void openHandleActivity() {
        Intent intent = new Intent(this, SuperiorSupervisorHandleActivity.class);
        intent.putExtra("steeringArrayId", steeringArrayId);
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reload happens only for request 11 together with result 12; every other combination,
        // including a cancelled screen, is ignored.
        if (requestCode == 11 && resultCode == 12) {
            loadDetail();
        }
    }

    /**
     * Copies the tapped grid's URLs into the shared imageList, then records each grid child's
     * screen position and measured size in the same order. Image i is paired with child i of
     * recyclerView, so this relies on the grid having a laid-out child for every image.
     */
    private void showImageViewer(RecyclerView recyclerView, ArrayList<String> imgData, int index) {
        imageList.clear();
        imageList.addAll(imgData);

        imageViewDataList.clear();
        for (int i = 0; i < imageList.size(); i++) {
            int[] location = new int[2];
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            imageViewDataList.add(viewData);
        }
        // The begin index and the view data are set just before show, so each tap opens at the
        // tapped image with the current positions.
        imageViewer.beginIndex(index).viewData(imageViewDataList).show(SuperiorSupervisorDetailActivity.this);
    }

}
