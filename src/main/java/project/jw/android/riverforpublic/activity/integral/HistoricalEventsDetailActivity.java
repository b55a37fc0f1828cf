/*
 * Shows one historical event whose header fields arrive as intent extras, loads its progress
 * schedule from the server, and lets the current user rate the event. onCreate builds the image
 * viewer, initViews fills the header, image grid and schedule list, and then loadDetail posts
 * taskId and appends the returned rows. The rating entry appears only when the status is the
 * processed label, the server mark is not "1", and the user's employee id matches outWorkerId.
 * Tapping it opens a bottom popup whose radio group sets score and whose checkbox sets
 * verification. Submit posts these with the typed text and taskId, then sets result code 12 and
 * finishes.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.HistoricalEventsScheduleAdapter;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.FourPlatformDetailBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.EventDetailDialogFragment;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * Serves as the click listener for the toolbar back, add-comment, reset and submit views, and as
 * the checked-change listener for the popup's radio group, so onClick and onCheckedChanged
 * dispatch on view or group id.
 */
public class HistoricalEventsDetailActivity extends AppCompatActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private final String LOG_TAG = "HistoricalEvents";
    private TextView taskTypeView;
    private TextView timeView;
    private TextView issueDetailView;
    private TextView taskStatusView;
    private RecyclerView imageRecycler;
    /**
     * The viewer is given this exact list in onCreate; showImageViewer refills it in place, so the
     * viewer sees the current images without being rebuilt.
     */
    private ArrayList<Object> imageUrls;
    /**
     * Holds one screen rectangle per image, at the same index as imageUrls, and is handed to the
     * viewer together with the start index.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    private RecyclerView scheduleRecycler;
    private HistoricalEventsScheduleAdapter scheduleAdapter;
    private String taskId;
    /**
     * Compared with the logged-in user's employee id in loadDetail's response; the intent value
     * replaces this default and may be null.
     */
    private String outWorkerId = "";
    /**
     * Only when this equals the processed label does loadDetail consider showing the rating entry.
     */
    private String taskStatus = "";
    private LinearLayout commentLayout;
    private PopupWindow popupWindow;
    private TextView submitView;
    private EditText contentEdit;
    /**
     * Reassigned by every radio and checkbox setter, so this and checkedDrawable hold only the
     * most recently loaded icon.
     */
    private Drawable uncheckedDrawable;
    private Drawable checkedDrawable;
    private RadioGroup radioGroup;
    /**
     * Empty until a rating is chosen, and reset to empty each time the popup opens. Submit refuses
     * to send while it is empty; otherwise it is "2", "1" or "0".
     */
    private String score = "";
    /**
     * "1" while the popup's checkbox is ticked, otherwise "0"; sent as the verification parameter.
     */
    private String verification = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical_events_detail);
        imageUrls = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // Built once around the shared imageUrls list, with the page indicator placed at bottom
        // centre.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageUrls);
        // initViews must run first, because loadDetail reads taskId and uses scheduleAdapter and
        // commentLayout, which are all set there.
        initViews();
        loadDetail();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("事件详情");
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        Intent intent = getIntent();
        // taskId is the key for both the schedule request and the rating submission.
        taskId = intent.getStringExtra("taskId");
        String image = intent.getStringExtra("image");
        String taskType = intent.getStringExtra("taskType");
        String issueTime = intent.getStringExtra("issueTime");
        String issueDetail = intent.getStringExtra("issueDetail");
        taskStatus = intent.getStringExtra("taskStatus");
        outWorkerId = intent.getStringExtra("outWorkerId");

        taskTypeView = findViewById(R.id.tv_taskType);
        timeView = findViewById(R.id.tv_time);
        issueDetailView = findViewById(R.id.tv_issueDetail);
        taskStatusView = findViewById(R.id.tv_taskStatus);

        // A missing task type hides both the text and its companion view_taskType.
        if (!TextUtils.isEmpty(taskType)) {
            taskTypeView.setText(taskType);
        } else {
            taskTypeView.setVisibility(View.GONE);
            findViewById(R.id.view_taskType).setVisibility(View.GONE);
        }
        // Null or empty extras are shown as blank text rather than passed through.
        timeView.setText(TextUtils.isEmpty(issueTime) ? "" : issueTime);
        issueDetailView.setText(TextUtils.isEmpty(issueDetail) ? "" : issueDetail);
        taskStatusView.setText(TextUtils.isEmpty(taskStatus) ? "" : taskStatus);

        // The rating entry keeps its layout visibility until loadDetail's response decides whether
        // to make it visible.
        commentLayout = findViewById(R.id.ll_add_comment);
        findViewById(R.id.tv_add_comment).setOnClickListener(this);

        loadImages(image);

        scheduleRecycler = findViewById(R.id.rv_schedule);
        scheduleRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so this list does not handle scrolling separately from
        // its parent.
        scheduleRecycler.setNestedScrollingEnabled(false);
        scheduleAdapter = new HistoricalEventsScheduleAdapter();
        scheduleRecycler.setAdapter(scheduleAdapter);

        // Only child-view clicks are routed, and handleItemChildClick acts only on tv_detail.
        scheduleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemChildClick(view.getId(), position);
            }
        });
    }

    /**
     * Copies nine fields from the row at position into a Bundle under fixed keys and shows them in
     * an EventDetailDialogFragment. Other view ids fall through and do nothing.
     */
    private void handleItemChildClick(int id, int position) {
        switch (id) {
            case R.id.tv_detail:
                FourPlatformDetailBean.RowsBean rowData = scheduleAdapter.getItem(position);
                String code = rowData.getTaskCode();
                String taskType = rowData.getTaskType();
                String content = rowData.getContent();
                String department = rowData.getChuzhiOrgName();
                String distype = rowData.getDistype();
                String eventStatus = rowData.getEventStatus();
                String userName = rowData.getUserName();
                String userPhone = rowData.getUserPhone();
                String createTime = rowData.getCreatetime();
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putString("taskType", taskType);
                bundle.putString("content", content);
                bundle.putString("department", department);
                bundle.putString("distype", distype);
                bundle.putString("eventStatus", eventStatus);
                bundle.putString("userName", userName);
                bundle.putString("userPhone", userPhone);
                // This key is "createtime" in lower case, so the dialog must read that spelling.
                bundle.putString("createtime", createTime);
                EventDetailDialogFragment dialogFragment = EventDetailDialogFragment.newInstance(bundle);
                dialogFragment.showDialog(getSupportFragmentManager(), "dialogFragment");
                break;
        }
    }

    /**
     * image is a comma-separated list of file names. For example, "a.jpg,b.jpg" becomes two URLs,
     * each built from the server base plus "upload/images/task/" plus the name, shown in a
     * three-column grid. A null or empty value hides the grid.
     */
    private void loadImages(String image) {
        imageRecycler = findViewById(R.id.recycler_img);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);
        if (!TextUtils.isEmpty(image)) {
            String[] split = image.split(",");
            final ArrayList<String> imageList = new ArrayList<>();
            for (int j = 0; j < split.length; j++) {
                imageList.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + split[j]);
            }
            RatioImageAdapter adapter = new RatioImageAdapter(this, imageList, 110);
            adapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, List<String> imageUrls) {
                    // Passes the locally built URL list, not the adapter's callback list, so the
                    // viewer gets exactly the URLs built above.
                    showImageViewer(recyclerView, imageList, position);
                }
            });
            imageRecycler.setAdapter(adapter);
        } else {
            imageRecycler.setVisibility(View.GONE);
        }
    }

    private void loadDetail() {
        // When the intent has no taskId, no request is sent.
        if (TextUtils.isEmpty(taskId)) {
            Toast.makeText(this, "未查询到进度详情", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "detailTaskAction!clickForDetailList.action")
                .addParams("taskId", taskId + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(LOG_TAG, "Exception : " + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(LOG_TAG, "response = " + response);
                // The whole response is mapped onto FourPlatformDetailBean, and result, mark, rows
                // and message are read from it.
                FourPlatformDetailBean rowsBean = new Gson().fromJson(response, FourPlatformDetailBean.class);
                String result = rowsBean.getResult();
                if ("success".equals(result)) {
                    String unassess = rowsBean.getMark();
                    // The three nested checks must all pass to show the rating entry. For example,
                    // with the processed status, a mark of "0" and an employee id equal to
                    // outWorkerId, it becomes visible; a mark of "1" keeps it hidden.
                    if ("已处理".equals(taskStatus)) {
                        if (!"1".equals(unassess)) {
                            if (AppUtils.getUserEmployeeId(HistoricalEventsDetailActivity.this).equals(outWorkerId)) {
                                commentLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    List<FourPlatformDetailBean.RowsBean> schedules = rowsBean.getRows();
                    if (schedules != null && schedules.size() > 0) {
                        // Rows are appended rather than replaced; a null or empty list shows the
                        // not-found toast instead.
                        scheduleAdapter.addData(schedules);
                    } else {
                        Toast.makeText(HistoricalEventsDetailActivity.this, "未查询到进度详情", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-success result passes the server message to the shared error handler
                    // using the application context.
                    AppUtils.handleRequestError(MyApp.getAppContext(), rowsBean.getMessage());
                }
            }
        });
    }

    /**
     * Copies the URLs into the shared list, then records the on-screen position and measured size
     * of the grid child at each image index. It opens the viewer at the tapped position. Child i
     * of the recycler is taken as the cell for image i.
     */
    private void showImageViewer(RecyclerView recyclerView, ArrayList<String> imageList, int position) {
        imageUrls.clear();
        imageUrls.addAll(imageList);
        viewDataList.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            int location[] = new int[2];
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(position)
                .viewData(viewDataList)
                .show(HistoricalEventsDetailActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_add_comment:
                onAddComment();
                break;
            case R.id.tv_reset:
                contentEdit.setText("");
                break;
            case R.id.tv_submit:
                // Submit is blocked until a rating sets score. The button is disabled before the
                // request and re-enabled in both callbacks, so only one submission is in flight.
                if (TextUtils.isEmpty(score)) {
                    Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitView.setEnabled(false);
                submitComment();
                break;
        }
    }

    private void onAddComment() {
        showCommentDialog();
    }

    private void submitComment() {
        // The progress dialog is dismissed in both onError and onResponse.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("正在提交评价,请稍候...");
        loading.show();
        Map<String, String> map = new HashMap<>();
        map.put("task.score", score);
        // Whitespace-only text is sent as an empty evaluation; any other text is sent untrimmed.
        map.put("task.evaluate", TextUtils.isEmpty(contentEdit.getText().toString().trim()) ? "" :
                contentEdit.getText().toString());
        // The id is sent as the text the caller passed.
        map.put("task.taskId", taskId + "");
        map.put("verification", verification);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonComment.action");
        builder.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(HistoricalEventsDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                submitView.setEnabled(true);
                loading.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                submitView.setEnabled(true);
                loading.dismiss();
                // Every response is logged before parsing, whatever its result.
                Log.i("aaaaaa", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    if ("success".equals(result)) {
                        // Result code 12 tells the launching screen that a rating was saved. The
                        // popup is dismissed before finish so its dismiss listener restores the
                        // window alpha.
                        setResult(12);
                        Toast.makeText(HistoricalEventsDetailActivity.this, "评价提交成功", Toast.LENGTH_SHORT).show();
                        popupWindow.dismiss();
                        finish();
                    } else {
                        // A non-success reply must carry a message key; if it is missing,
                        // getString throws and the catch below shows the failure toast.
                        String message = jsonObject.getString("message");
                        AppUtils.handleRequestError(HistoricalEventsDetailActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HistoricalEventsDetailActivity.this, "评价提交失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each call inflates a new popup and rebinds radioGroup, contentEdit, submitView and
     * popupWindow to it. It resets score to empty and verification to "0", and draws every radio
     * button and the checkbox as unchecked before the user interacts.
     */
    @SuppressLint("WrongConstant")
    private void showCommentDialog() {
        final View view = getLayoutInflater().inflate(R.layout.dialog_npc_complain_comment, null);
        ImageView deleteView = view.findViewById(R.id.img_delete);
        score = "";
        radioGroup = view.findViewById(R.id.radioGroup);
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            setRadioButtonUnchecked((RadioButton) radioGroup.getChildAt(i));
        }
        // Rating changes go to this activity's onCheckedChanged, which refreshes score and the
        // icons.
        radioGroup.setOnCheckedChangeListener(this);
        contentEdit = view.findViewById(R.id.et_content);
        submitView = view.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        view.findViewById(R.id.tv_reset).setOnClickListener(this);
        final CheckBox checkBox = view.findViewById(R.id.cb_verification);
        setCheckBoxUnchecked(checkBox);
        verification = "0";
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox's own state chooses between the "1" and "0" values and between the
                // checked and unchecked icons.
                if (checkBox.isChecked()) {
                    verification = "1";
                    setCheckBoxChecked((CheckBox) buttonView);
                } else {
                    verification = "0";
                    setCheckBoxUnchecked((CheckBox) buttonView);
                }
            }
        });
        //设置弹出窗体的宽和高
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //保持软键盘状态不变
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        //adjustResize会推动布局使其全部出现在屏幕上可用区域，解决了SoftInputMethod被弹出的popWindow盖住的问题
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed to 0.8 while the popup is up; the dismiss listener below
        // restores it to 1.0 whichever way the popup closes.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.popupWindow);
        //点击外部popuWindow消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        //设置窗体可执行点击操作
        popupWindow.setFocusable(true);
        //设置触碰外部取消popuWindow
        popupWindow.setOutsideTouchable(true);
        //刷新状态
        popupWindow.update();
        // 设置PopupWindow显示在根布局底部
        popupWindow.showAtLocation((View) findViewById(R.id.ll_historicalEventsDetail), Gravity.BOTTOM, 0, 0);
        //PopUpWindow消失时，恢复背景亮度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭弹窗
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Reacts only to the group with id radioGroup, and reads the radioGroup field, which is the
     * group in the most recently opened popup.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.radioGroup:
                updateScoreSelection(radioGroup);
                break;
        }
    }

    /**
     * Walks every child button. The checked one sets score from its label, so the top label gives
     * "2", the middle "1" and the lowest "0", and it gets the checked icon and blue text. All
     * others get the unchecked icon and grey text. A checked label outside these three leaves
     * score unchanged.
     */
    private void updateScoreSelection(RadioGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.isChecked()) {
                switch (radioButton.getText().toString()) {
                    case "非常满意":
                        score = "2";
                        break;
                    case "比较满意":
                        score = "1";
                        break;
                    case "不满意":
                        score = "0";
                        break;
                }
                setRadioButtonChecked(radioButton);
                radioButton.setTextColor(Color.parseColor("#019aff"));
            } else {
                setRadioButtonUnchecked(radioButton);
                radioButton.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * setCompoundDrawables uses the drawable's existing bounds, so they are set first to a 15dp
     * square, with 6dp padding before the label. The checkbox setters below follow the same steps
     * with a 14dp square.
     */
    private void setRadioButtonUnchecked(RadioButton radioButton) {
        uncheckedDrawable = getResources().getDrawable(R.drawable.img_radio_button_unchecked);
        uncheckedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 15), AppUtils
                .dpToPx(this, 15));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        radioButton.setCompoundDrawables(uncheckedDrawable, null, null, null);
    }

    private void setRadioButtonChecked(RadioButton radioButton) {
        checkedDrawable = getResources().getDrawable(R.drawable.img_radio_button_checked);
        checkedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 15), AppUtils
                .dpToPx(this, 15));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        radioButton.setCompoundDrawables(checkedDrawable, null, null, null);
    }

    private void setCheckBoxUnchecked(CheckBox checkBox) {
        uncheckedDrawable = getResources().getDrawable(R.drawable.img_check_box_uncheck);
        uncheckedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 14), AppUtils
                .dpToPx(this, 14));
        checkBox.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        checkBox.setCompoundDrawables(uncheckedDrawable, null, null, null);
    }

    private void setCheckBoxChecked(CheckBox checkBox) {
        checkedDrawable = getResources().getDrawable(R.drawable.img_check_box_checked);
        checkedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 14), AppUtils
                .dpToPx(this, 14));
        checkBox.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        checkBox.setCompoundDrawables(checkedDrawable, null, null, null);
    }
}
