/*
 * Shows one supervision bill, fetched by the "id" intent extra, and lets the user post an appeal
 * decision on it. onCreate binds the views, prepares one image viewer shared by every grid, sets
 * up three 3-column image grids, then calls loadDetail. The Gson-parsed response goes to
 * showDetail, which fills the fixed fields and picks which status sections to show. showAppeal,
 * showAppealResult and showHandled fill those sections, and each sends its comma-separated image
 * paths through setupImageList. The appeal button opens AppealDialogFragment, whose submit goes
 * through submitAppeal and closes the screen when the server returns code 200.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.SuperviseRecordListDetailBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.AppealDialogFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 督办详情页面
 */
public class SuperviseRecordListDetailActivity extends AppCompatActivity {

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
    LinearLayout llAppealREsult;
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
    @BindView(R.id.tv_handle_appeal)
    CustomTextView tvHandleAppeal;


    /**
     * One viewer serves all three grids. It is given imageUrls once in onCreate, and
     * showImageViewer refills that same list and viewDataList on each tap instead of passing new
     * ones.
     */
    private ImageViewer imageViewer;
    private ArrayList<Object> imageUrls;
    private ArrayList<ViewData> viewDataList;


    /**
     * Stays empty until onCreate reads the "id" extra, and is null if the intent lacks it. Both
     * the detail GET and the appeal POST send it as supervisorBillId.
     */
    private String superviseBillId = "";  // 督办单ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervise_record_list_detail);
        superviseBillId = getIntent().getStringExtra("id");
        // Must come after setContentView so the bound views exist, and before any bound field is
        // used, such as tvTitle below.
        ButterKnife.bind(this);

        // 图片查看
        imageUrls = new ArrayList<>();
        viewDataList = new ArrayList<>();
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageUrls);

        tvTitle.setText("督办单详情");

        setupRecyclerViews();

        // Runs after setupRecyclerViews because showDetail may set adapters on the grids, and
        // those need their layout managers first.
        loadDetail(superviseBillId);
    }

    // 配置RecyclerView
    private void setupRecyclerViews() {
        // Each grid has 3 columns. Nested scrolling is turned off so the grid does not scroll on
        // its own inside the page's scrolling.
        recyclerImg.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerImg.setNestedScrollingEnabled(false);
        recyclerAppeal.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerAppeal.setNestedScrollingEnabled(false);
        recyclerHandled.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerHandled.setNestedScrollingEnabled(false);
    }


    // 加载详情
    private void loadDetail(String superviseBillId) {
        // The employeeId header identifies the caller. An unreachable server or a transport
        // failure lands in onError and shows only a toast.
        OkHttpUtils.get()
                .addHeader("employeeId", AppUtils.getNwEmployeeId(this))
                .url(ApiUrls.serverUrl183Alt + "data/supervisorBillDetail")
                .addParams("supervisorBillId", superviseBillId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(SuperviseRecordListDetailActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            SuperviseRecordListDetailBean bean = gson.fromJson
                                    (response, SuperviseRecordListDetailBean.class);

                            // The page is filled only when code is 200 and data is non-null. A 200
                            // with null data leaves the fields as the layout set them, with no
                            // message. Any other code passes the server's msg to
                            // handleRequestError.
                            if (200 == bean.getCode()) {
                                if (null != bean.getData()) {
                                    showDetail(bean.getData());
                                }
                            } else {
                                AppUtils.handleRequestError(SuperviseRecordListDetailActivity.this, bean.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            AppUtils.handleRequestError(SuperviseRecordListDetailActivity.this, "数据异常");
                        }
                    }
                });
    }

    // 显示督办单详情
    private void showDetail(SuperviseRecordListDetailBean.DataBean data) {

        tvSuperviseWorker.setText(data.getSupervisorName());
        tvSupervisePhone.setText(data.getPhone());
        tvSuperviseTime.setText(data.getSupervisorDateTime());
        tvTerminalPerson.setText(data.getBeSupervisorName());
        // When object is "1", the key label is relabelled and the terminal-name row is hidden. Any
        // other value keeps the layout's label and shows the terminal name.
        if ("1".equals(data.getObject())) {
            tvTerminalKey.setText("运维公司：");
            llTerminalName.setVisibility(View.GONE);
        } else {
            tvTerminalName.setText(data.getTerminalinformationName());
        }

        // Codes "0" to "4" map to fixed labels. Any other value is shown as received, so "7"
        // displays "7".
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


        // 督办单图片显示
        setupImageList(recyclerImg, data.getSupervisorimages(), 80);


        // 根据状态显示不同的布局
        switch (data.getStatusName()) {
            // "已督办" and "处理中" show only the handling row with the status text. "已申诉" is the only
            // case that makes the appeal button visible. A status matching no case leaves every
            // status section at its layout visibility.
            case "已督办":  // 已督办
                llHandling.setVisibility(View.VISIBLE);
                tvStatusHandling.setText(data.getStatusName());
                break;
            case "处理中":  // 处理中
                llHandling.setVisibility(View.VISIBLE);
                tvStatusHandling.setText(data.getStatusName());
                break;
            case "已申诉":  // 已申诉
                llAppeal.setVisibility(View.VISIBLE);
                tvHandleAppeal.setVisibility(View.VISIBLE);
                showAppeal(data);
                break;
            case "申诉成功":  // 申诉成功
                llAppeal.setVisibility(View.VISIBLE);
                llAppealREsult.setVisibility(View.VISIBLE);
                // dividerAppeal separates the appeal block from its result, so it is shown only
                // where a result follows.
                dividerAppeal.setVisibility(View.VISIBLE);
                showAppeal(data);
                showAppealResult(data);
                break;
            case "申诉失败":  // 申诉失败
                llAppeal.setVisibility(View.VISIBLE);
                llAppealREsult.setVisibility(View.VISIBLE);
                dividerAppeal.setVisibility(View.VISIBLE);
                showAppeal(data);
                showAppealResult(data);
                break;
            case "已处理":
                // The appeal time is passed so showHandled can tell whether this bill went through
                // an appeal before it was handled.
                showHandled(data.getAppealDateTime(), data);
                break;
        }
    }

    // 显示申诉信息
    private void showAppeal(SuperviseRecordListDetailBean.DataBean data) {
        tvTimeAppeal.setText(data.getAppealDateTime());
        tvAppealReason.setText(data.getAppealreason());
        // 申诉图片显示
        setupImageList(recyclerAppeal, data.getAppealimages(), 90);
    }

    // 显示申诉结果
    private void showAppealResult(SuperviseRecordListDetailBean.DataBean data) {
        // Only "申诉成功" gets the success icon. Any other status, including "已处理" reached through
        // showHandled, gets the fail icon and the fixed text "申诉失败".
        if ("申诉成功".equals(data.getStatusName())) {  // 成功
            iconAppealResult.setImageResource(R.mipmap.icon_nw_supervise_detail_handled);
            tvStatusAppealResult.setText(data.getStatusName());
        } else {  // 失败
            iconAppealResult.setImageResource(R.mipmap.icon_nw_supervise_detail_unpass);
            tvStatusAppealResult.setText("申诉失败");
        }
        tvTimeAppealResult.setText(data.getAppealDealDateTime());
        tvContentAppealResult.setText(data.getResponse());
    }

    // 显示已处理信息
    private void showHandled(String appealDateTime, SuperviseRecordListDetailBean.DataBean data) {
        // A non-empty appeal time means an appeal took place, so the appeal and result blocks are
        // shown above the handled block. In that case dividerAppealResult is shown, not
        // dividerAppeal.
        if (!TextUtils.isEmpty(appealDateTime)) {  // 有申诉记录，显示申诉内容及结果
            llAppeal.setVisibility(View.VISIBLE);
            llAppealREsult.setVisibility(View.VISIBLE);
            dividerAppealResult.setVisibility(View.VISIBLE);
            showAppeal(data);
            showAppealResult(data);
        } else {  // 无申诉记录
            // With no appeal blocks above it, the handled block gets 16dp of top padding and an
            // 8dp top margin. Both are converted to pixels for the device.
            llHandled.setPadding(0, AppUtils.dipToPixels(this, 16.0F, ""), 0, 0);
            // The cast requires llHandled's parent to be a LinearLayout, otherwise it throws
            // ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llHandled.getLayoutParams();
            params.topMargin = AppUtils.dipToPixels(this, 8.0F, "");
            llHandled.setLayoutParams(params);
        }
        llHandled.setVisibility(View.VISIBLE);
        tvTimeHandled.setText(data.getDealDateTime());
        tvContentHandled.setText(data.getDealresult());
        // 处理信息图片显示
        setupImageList(recyclerHandled, data.getDealimages(), 90);
    }


    // 显示图片list
    private void setupImageList(RecyclerView recyclerView, String images, int size) {
        // A null or empty string hides the grid. Otherwise each comma-separated path gets the
        // server base prefixed: "/a.jpg,b.jpg" becomes base + "a.jpg" and base + "b.jpg", in that
        // order.
        if (!TextUtils.isEmpty(images)) {
            final String[] imgs = images.split(",");

            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < imgs.length; i++) {
                urls.add(ApiUrls.serverUrl183Alt + stripLeadingSlash(imgs[i]));
            }

            RatioImageAdapter ratioImageAdapter = new RatioImageAdapter(this, urls, size);
            ratioImageAdapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> imgs) {
                    // Opens the viewer with this grid's full URL list, not the adapter's imgs
                    // argument, so the tapped position indexes the same list the grid shows.
                    SuperviseRecordListDetailActivity.this.showImageViewer(parent, urls, position);
                }
            });
            recyclerView.setAdapter(ratioImageAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    // 去除开头的“/”
    private String stripLeadingSlash(String url) {
        // Only one leading "/" is removed, so "//x.jpg" becomes "/x.jpg", and "x.jpg" is returned
        // unchanged.
        if (url.indexOf("/") == 0) {
            return url.substring(1);
        }

        return url;
    }


    // recyclerView 图片点击放大
    private void showImageViewer(RecyclerView recyclerView, ArrayList<String> images, int position) {

        // Replaces the shared lists' contents. Entry i in viewDataList takes the on-screen
        // position and measured size of grid child i, which lets the viewer line each image up
        // with its thumbnail.
        imageUrls.clear();
        imageUrls.addAll(images);

        viewDataList.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            int[] location = new int[2];
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // The viewer opens on the tapped image's index within the grid that was tapped.
        imageViewer.beginIndex(position)
                .viewData(viewDataList)
                .show(this);
    }


    /**
     * The back icon closes the screen. The appeal button opens the decision dialog.
     */
    @OnClick({R.id.img_toolbar_back, R.id.tv_handle_appeal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_handle_appeal: {  // 处理申诉
                AppealDialogFragment dialogFragment = AppealDialogFragment.newInstance();
                // With setCancelable(false), the back key or a touch outside cannot close the
                // dialog.
                dialogFragment.setCancelable(false);
                dialogFragment.setSubmitListener(new AppealDialogFragment.OnAppealSubmitListener() {
                    @Override
                    public void onSubmit(AppealDialogFragment dialog, String status, String content, CustomTextView loading) {
                        // The submit button is disabled at once to block repeat submits. Empty
                        // content re-enables it here, and otherwise submitAppeal's callbacks
                        // re-enable it.
                        loading.setEnabled(false);
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(SuperviseRecordListDetailActivity.this, "处理说明为空", Toast.LENGTH_SHORT).show();
                            loading.setEnabled(true);
                        } else {
                            // 隐藏软键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Hides the keyboard through the submit button's window token before
                            // the request starts.
                            imm.hideSoftInputFromWindow(loading.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            submitAppeal(dialog, status, content, loading);
                        }
                    }
                }).show(getSupportFragmentManager(), "");
            }
            break;
        }
    }

    // 提交申诉处理result
    private void submitAppeal(final AppealDialogFragment dialog, String status, String content, final CustomTextView button) {
        // Posts the bill id, the mapped status code and the typed explanation as response, with
        // the same employeeId header as the detail load.
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt + "data/supervisePhoneAppealDeal")
                .addHeader("employeeId", AppUtils.getNwEmployeeId(SuperviseRecordListDetailActivity.this))
                .addParams("supervisorBillId", superviseBillId)
                .addParams("status", toAppealStatusCode(status))
                .addParams("response", content)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(SuperviseRecordListDetailActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                        button.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The button is re-enabled before the response is parsed, so a rejected or
                        // unreadable answer still allows another try.
                        button.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // If "code" is missing, it defaults to 400 and the response takes the
                            // error path.
                            int code = jsonObject.optInt("code", 400);

                            if (200 == code) {
                                Toast.makeText(SuperviseRecordListDetailActivity.this, "处理成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                // On success the dialog is dismissed and the screen closes,
                                // without reloading the detail.
                                SuperviseRecordListDetailActivity.this.finish();
                            } else {
                                AppUtils.handleRequestError(SuperviseRecordListDetailActivity.this, jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(SuperviseRecordListDetailActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Maps the dialog's choice: "申诉有效" becomes "3" and "申诉无效" becomes "4". Any other text is sent
     * as an empty string.
     */
    private String toAppealStatusCode(String status) {
        String code = "";
        switch (status) {
            case "申诉有效":
                code = "3";
                break;
            case "申诉无效":
                code = "4";
                break;
        }
        return code;
    }

}
