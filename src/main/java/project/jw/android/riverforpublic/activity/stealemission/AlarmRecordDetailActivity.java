/*
 * Shows the details of one alarm record. onCreate reads the record id from the intent, and
 * loadDetail fetches that record and passes the parsed data to showDetail, which fills the labels
 * and shows or hides rows by alarm type and handling status. For handled records, showAppendix
 * turns the comma-separated attachment names into image URLs in a grid, and a tap there calls
 * showImagePreview, which refills the lists shared with the image viewer. The handle button opens
 * a dialog carrying the same record id.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.graphics.Color;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.ImageAdapter;
import project.jw.android.riverforpublic.bean.AlarmRecordDetailBean;
import project.jw.android.riverforpublic.customview.CircleView;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.AlarmRecordHandleDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 报警记录详情
 */

public class AlarmRecordDetailActivity extends AppCompatActivity {
    /**
     * Only sets the final log tag used by the request error callback.
     */
    public AlarmRecordDetailActivity() {
        tag = "AlarmRecordDetail";
    }

    /**
     * Filled by the generated binding when ButterKnife.bind runs in onCreate; each id must exist
     * in activity_alarm_record_detail or binding fails.
     */
    @BindView(R.id.img_toolbar_back) ImageView ivBack;
    @BindView(R.id.tv_toolbar_title) TextView tvTitle;
    @BindView(R.id.tv_alarm_type) TextView tvAlarmType;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.tv_status) TextView tvStatus;
    @BindView(R.id.circleView) CircleView circleView;
    @BindView(R.id.tv_reach_name) TextView tvReachName;
    @BindView(R.id.tv_monitor_name) TextView tvMonitorName;
    @BindView(R.id.tv_alarm_value) TextView tvAlarmValue;
    @BindView(R.id.tv_alarm_threshold) TextView tvAlarmThreshold;
    @BindView(R.id.tv_submit_method) TextView tvSubmitMethod;
    @BindView(R.id.tv_handle_people) TextView tvHandlePeople;
    @BindView(R.id.tv_handle_time) TextView tvHandleTime;
    @BindView(R.id.tv_handle_content) TextView tvHandleContent;
    @BindView(R.id.ll_alarm_value) LinearLayout llAlarmValue;
    @BindView(R.id.ll_alarm_threshold) LinearLayout llAlarmThreshold;
    @BindView(R.id.ll_handle_time) LinearLayout llHandleTime;
    @BindView(R.id.ll_handle_content) LinearLayout llHandleContent;
    @BindView(R.id.ll_reach_name) LinearLayout llReachName;
    @BindView(R.id.recycler_one) RecyclerView recyclerOne;
    @BindView(R.id.ll_weather) LinearLayout llWeather;
    @BindView(R.id.img_weather) ImageView imgWeather;
    @BindView(R.id.tv_weather) TextView tvWeather;
    @BindView(R.id.tv_handle) CustomTextView tvHandle;

    private final String tag;
    /**
     * Read from the intent and defaulting to 0 when absent; it is the request's id parameter, part
     * of each attachment URL and the dialog's taskId.
     */
    private int recordId;
    /**
     * Handling status of the loaded record; it picks colours, visible rows and whether the handle
     * button shows.
     */
    private String disposeType;
    /**
     * Same list object given to imageViewer as its image data; showImagePreview refills it in
     * place instead of replacing it.
     */
    private ArrayList<Object> previewImages;
    private ArrayList<ViewData> previewViewData;
    private ImageViewer imageViewer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_record_detail);
        ButterKnife.bind(this);

        previewImages = new ArrayList<>();
        previewViewData = new ArrayList<>();
        // Built once around the still-empty previewImages list, so each preview only refills that
        // list and sets the start index and view data.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(previewImages);

        tvTitle.setText("报警记录详情");

        // A missing extra yields 0, which is still sent as the id.
        recordId = getIntent().getIntExtra("alarmWellLevelRecordId", 0);
        
        loadDetail();
    }

    /**
     * GETs the record by id; a parsed result of "success" hands its data to showDetail, and any
     * other result goes to AppUtils.handleRequestError with the server message.
     */
    private void loadDetail() {
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/alarmWellLevelRecord/byId")
                .addParams("id", "" + recordId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only logs and toasts; the views keep their layout defaults.
                Log.i(tag, "Exception:", e);
                Toast.makeText(AlarmRecordDetailActivity.this, "请求报警详情失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                AlarmRecordDetailBean bean = new Gson().fromJson(response, AlarmRecordDetailBean.class);
                if ("success".equals(bean.getResult())) {
                    AlarmRecordDetailBean.DataBean data = bean.getData();
                    showDetail(data);
                } else {
                    AppUtils.handleRequestError(AlarmRecordDetailActivity.this, bean.getMsg());
                }
            }
        });
    }

    /**
     * Most conditional rows are set both ways, but the weather row and the handle button change
     * only in some cases.
     */
    private void showDetail(AlarmRecordDetailBean.DataBean data) {
        String alarmType = data.getAlarmType();
        tvAlarmType.setText(alarmType);
        // "开门报警" records hide the value and threshold rows; any other type, null included, shows
        // them with value and valueMax.
        if ("开门报警".equals(alarmType)) {
            llAlarmValue.setVisibility(View.GONE);
            llAlarmThreshold.setVisibility(View.GONE);
        } else {
            llAlarmValue.setVisibility(View.VISIBLE);
            llAlarmThreshold.setVisibility(View.VISIBLE);
            tvAlarmValue.setText(data.getValue());
            tvAlarmThreshold.setText(data.getValueMax());
        }
        String reachName = data.getReachName();
        tvReachName.setText(reachName);
        if (TextUtils.isEmpty(reachName)) {
            llReachName.setVisibility(View.GONE);
        } else {
            llReachName.setVisibility(View.VISIBLE);
        }
        // An empty weather leaves llWeather as laid out; otherwise the weather text is also the
        // icon name, so weather "x" loads upload/images/weather/48/x.png.
        if (!TextUtils.isEmpty(data.getWeather())) {
            llWeather.setVisibility(View.VISIBLE);
            Glide.with(this).load(ApiUrls.zhihuiServerAltUrl + "upload/images/weather/48/"
                    + data.getWeather() + ".png")
                    .into(imgWeather);
            tvWeather.setText(data.getWeather());
        }
        tvTime.setText(data.getCreateTime());
        tvMonitorName.setText(data.getSewageName());
        tvSubmitMethod.setText(data.getSubmission());
        tvHandlePeople.setText(data.getDisposeName());
        disposeType = data.getDisposeType();
        tvStatus.setText(disposeType);
        // Handled records show updateTime as the handling time, the content row only for non-empty
        // content, and the grid only when there is an appendix.
        if ("已处理".equals(disposeType)) {
            tvStatus.setTextColor(getResources().getColor(R.color.alarm_record_processed));
            circleView.setBgColor(getResources().getColor(R.color.alarm_record_processed));
            llHandleTime.setVisibility(View.VISIBLE);
            tvHandleTime.setText(data.getUpdateTime());
            if (!TextUtils.isEmpty(data.getDisposeContent())) {
                llHandleContent.setVisibility(View.VISIBLE);
                tvHandleContent.setText(data.getDisposeContent());
            }
            if (!TextUtils.isEmpty(data.getAppendix())) {
                // Three vertical columns; nested scrolling is off so the grid moves with the
                // enclosing scroll rather than scrolling on its own.
                recyclerOne.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
                recyclerOne.setNestedScrollingEnabled(false);
                showAppendix(recyclerOne, data.getAppendix());
            }
        } else if ("未处理".equals(disposeType) || "待处理".equals(disposeType)) {
            tvStatus.setTextColor(getResources().getColor(R.color.alarm_record_unprocessed));
            circleView.setBgColor(getResources().getColor(R.color.alarm_record_unprocessed));
            llHandleTime.setVisibility(View.GONE);
            llHandleContent.setVisibility(View.GONE);
        } else {
            // Any other status, null included, makes the status text and dot transparent.
            tvStatus.setTextColor(Color.TRANSPARENT);
            circleView.setBgColor(Color.TRANSPARENT);
            llHandleTime.setVisibility(View.GONE);
            llHandleContent.setVisibility(View.GONE);
        }
        // Switching on a null String throws NullPointerException, so null maps to ""; only "已处理"
        // hides and "待处理" shows the button, other statuses leave it as it was.
        switch (disposeType == null ? "" : disposeType) {
            case "已处理":
                tvHandle.setVisibility(View.GONE);
                break;
            case "待处理":
                tvHandle.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 显示附件
     */
    private void showAppendix(final RecyclerView recyclerView, String appendix) {
        // Keeps names whose text after the last dot contains jpg or png; a name without a dot
        // tests the whole name, as lastIndexOf gives -1. Example: recordId 7 and "a.jpg,b.pdf"
        // give one URL ending appendix7/a.jpg, the id joined to appendix with no slash.
        if (!TextUtils.isEmpty(appendix)) {
            String[] appendixNames = appendix.split(",");
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < appendixNames.length; i++) {
                String suffix = appendixNames[i].substring(appendixNames[i].lastIndexOf(".") + 1);
                if (suffix.contains("jpg") || suffix.contains("png")) {
                    imageUrls.add(ApiUrls.zhihuiServerAltUrl
                            + "upload/files/alarmWellLevelRecord/appendix"
                            + recordId
                            + "/"
                            + appendixNames[i]);
                }
            }
            ImageAdapter adapter = new ImageAdapter(AlarmRecordDetailActivity.this,
                    imageUrls,
                    42);
            // The click uses the captured imageUrls rather than the adapter's list argument, so
            // position indexes the filtered image list.
            adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, List<String> imgUrls) {
                    showImagePreview(recyclerView, imageUrls, position);
                }
            });
            recyclerView.setAdapter(adapter);
        } else recyclerView.setVisibility(View.GONE);
    }

    /**
     * 预览图片
     */
    private void showImagePreview(RecyclerView recyclerView, ArrayList<String> viewPreviewImgUrls, int position) {
        previewImages.clear();
        previewImages.addAll(viewPreviewImgUrls);
        previewViewData.clear();
        // Child i of the grid is taken as the cell of image i, so its screen location and measured
        // size describe where that image sits.
        for (int i = 0; i < previewImages.size(); i++) {
            int[] vLocation = new int[2];
            View child = recyclerView.getChildAt(i);
            child.getLocationOnScreen(vLocation);
            ViewData viewData = new ViewData();
            viewData.x = vLocation[0];
            viewData.y = vLocation[1];
            viewData.width = child.getMeasuredWidth();
            viewData.height = child.getMeasuredHeight();
            previewViewData.add(viewData);
        }
        imageViewer.beginIndex(position).viewData(previewViewData).show(AlarmRecordDetailActivity.this);
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_handle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_handle:
                // The dialog gets the record id as a string under "taskId" and is shown with
                // fragment tag "alarm".
                Bundle args = new Bundle();
                args.putString("taskId", recordId + "");
                AlarmRecordHandleDialog dialog = AlarmRecordHandleDialog.newInstance(args);
                dialog.show(getSupportFragmentManager(), "alarm");
                break;
        }
    }
}
