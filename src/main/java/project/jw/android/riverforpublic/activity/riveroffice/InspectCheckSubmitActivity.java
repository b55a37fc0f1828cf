/*
 * Audits and submits one inspection event. onCreate reads the title, event id and event type from
 * the intent. It then requests the list of audit types, and requests a heading text for the event:
 * the plan route for type "1", the task route for type "2". The user picks an audit type plus
 * recheck and deduct answers from popup lists and types a note; submit posts all of them and, on
 * success, returns result code 200 and closes. The parallel lists checkTypeNames and
 * checkTypeCodes are filled by loadCheckTypes and read by the popup, and auditType carries the
 * chosen code to the submit request.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.CheckTypeListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 巡检审核提交界面
 */

public class InspectCheckSubmitActivity extends AppCompatActivity {

    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_submit)
    CustomTextView tvSubmit;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_edit_limit)
    TextView tvEditLimit;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_check_type)
    TextView tvCheckType;
    @BindView(R.id.tv_is_recheck)
    TextView tvIsRecheck;
    @BindView(R.id.tv_is_deduct)
    TextView tvIsDeduct;

    /**
     * Event id from the intent extra "id"; it is sent as workPlanDetailId, taskId or eventId
     * depending on which request uses it.
     */
    String workPlanId = "";
    String title;
    /**
     * Chooses which heading request runs, and is sent both with the audit type list request and
     * with the submit.
     */
    String eventType="";//事件类型(1计划巡查,2任务巡查)
    /**
     * Stays empty until the audit type list loads or the user picks a type; submitAudit refuses to
     * send while it is empty.
     */
    String auditType = "";//审核类型编码
    /**
     * Names and codes are filled together in the same order, so the same index refers to the same
     * audit type in both lists.
     */
    List<String> checkTypeNames = new ArrayList<>();
    List<String> checkTypeCodes = new ArrayList<>();
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_check_submit);
        ButterKnife.bind(this);

        title = getIntent().getStringExtra("title");
        workPlanId = getIntent().getStringExtra("id");//事件id
        eventType = getIntent().getStringExtra("eventType");//事件类型

        initViews();

        //审核类型
        loadCheckTypes();
        // Any event type other than "1" or "2" loads no heading, but the audit type request above
        // still runs.
        switch (eventType) {
            case "1"://计划巡查
                loadWorkPlanScore();
                break;
            case "2"://任务巡查
                loadTaskScore();
                break;
        }
    }

    private void initViews() {
        tvTitle.setText(title);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Shows the current length against 75 on every change, for example "12/75" after
                // twelve characters.
                tvEditLimit.setText(length + "/75");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 计划巡查标题
     */
    private void loadWorkPlanScore() {
        // Sends workPlanDetailId as a GET parameter; on success the "data" string becomes the
        // heading, otherwise the server message goes to AppUtils.handleRequestError.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/patrolAudit/findWorkPlanScore")
                .addParams("workPlanDetailId", workPlanId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string for a missing key, so a reply
                            // without "result" is handled as a failure.
                            if ("success".equals(jsonObject.optString("result"))) {
                                tvHead.setText(jsonObject.optString("data"));
                            }else {
                                AppUtils.handleRequestError(InspectCheckSubmitActivity.this, jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InspectCheckSubmitActivity.this, "解析异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(InspectCheckSubmitActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 任务巡查标题
     */
    private void loadTaskScore() {
        // Same handling as the plan request, except that the event id is sent as taskId to the
        // task score route.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/patrolAudit/taskScore")
                .addParams("taskId", workPlanId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("success".equals(jsonObject.optString("result"))) {
                                tvHead.setText(jsonObject.optString("data"));
                            }else {
                                AppUtils.handleRequestError(InspectCheckSubmitActivity.this, jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InspectCheckSubmitActivity.this, "解析异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(InspectCheckSubmitActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick({R.id.tv_submit, R.id.img_toolbar_back, R.id.tv_check_type,R.id.tv_is_recheck,R.id.tv_is_deduct})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // The button stays disabled until the request finishes; every path that does not
                // close the screen enables it again.
                tvSubmit.setEnabled(false);//避免多次点击
                confirmSubmit();
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_check_type:
                tvCheckType.setEnabled(false);
                // The selector opens only when at least one audit type has loaded; with an empty
                // list the tap does nothing.
                if (null!=checkTypeNames&&checkTypeNames.size()>0){
                    showPopupSelector("审核类型",tvCheckType,checkTypeNames);
                    tvCheckType.setEnabled(true);
                }else {
                    tvCheckType.setEnabled(true);
                }

                break;
            case R.id.tv_is_recheck:
                // Only the label is stored here; getRecheckFlag turns the label into a code at
                // submit time.
                showPopupSelector("复审许可",tvIsRecheck,getYesNoOptions());
                break;
            case R.id.tv_is_deduct:
                showPopupSelector("是否扣分",tvIsDeduct,getYesNoOptions());
                break;
        }
    }

    /**
     * 审核类型
     */
    private void loadCheckTypes() {
        // Asks for the audit types of the current eventType; each failure path enables the audit
        // type field again.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/patrolAuditTypeEnum/list")
                .addParams("eventType", eventType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        // A null bean means the reply could not be parsed into CheckTypeListBean.
                        CheckTypeListBean checkTypeListBean = AppUtils.fromJsonOrNull(response, CheckTypeListBean.class);
                        if (null == checkTypeListBean) {
                            tvCheckType.setEnabled(true);
                            Toast.makeText(InspectCheckSubmitActivity.this, "解析异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(checkTypeListBean.getResult())){
                            List<CheckTypeListBean.DataBean> data = checkTypeListBean.getData();
                            // An empty or missing data list leaves both lists as they were, so
                            // earlier entries and the chosen code stay usable.
                            if (null!=data&&data.size()>0){
                                checkTypeNames.clear();
                                checkTypeCodes.clear();
                                for (CheckTypeListBean.DataBean dataBean:data
                                     ) {
                                    checkTypeNames.add(dataBean.getMsg());//显示的名称
                                    checkTypeCodes.add(dataBean.getCode());//编码
                                }
                                // The first entry is preselected only when no type is shown yet;
                                // for example names [A, B] and codes [a, b] show A and set
                                // auditType to a.
                                if (TextUtils.isEmpty(tvCheckType.getText().toString())){
                                    tvCheckType.setText(checkTypeNames.get(0));//取第一项
                                    auditType = checkTypeCodes.get(0);//取第一项编码
                                }
                            }
                            tvCheckType.setEnabled(true);
                        } else {
                            tvCheckType.setEnabled(true);
                            AppUtils.handleRequestError(InspectCheckSubmitActivity.this, checkTypeListBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(InspectCheckSubmitActivity.this, "审核类型请求失败", Toast.LENGTH_SHORT).show();
                        tvCheckType.setEnabled(true);
                    }
                });
    }

    /**
     * 二次确认
     */
    private void confirmSubmit() {
         // Asks for confirmation only when the deduct answer is the "是" label. The dialog cannot
         // be cancelled, so one of the two buttons always runs and either submits or enables the
         // button again.
         if ("是".equals(tvIsDeduct.getText().toString())){
             new AlertDialog.Builder(this)
                     .setCancelable(false)
                     .setMessage("是否提交该审核结果？")
                     .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             submitAudit();
                         }
                     })
                     .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             tvSubmit.setEnabled(true);
                         }
                     })
                     .show();
         } else {
             submitAudit();
         }
    }

    private void submitAudit() {
        // Happens when the type list failed, came back empty, or nothing was chosen; the button is
        // enabled again so the user can retry.
        if (TextUtils.isEmpty(auditType)) {//未获取到类型
            tvSubmit.setEnabled(true);
            Toast.makeText(this, "审核类型不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Each flag is "0" or "1", or an empty string if no answer was picked.
            String isRecheck = getRecheckFlag();
            String isDeduct = getDeductFlag();
            OkHttpUtils.post()
                    .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/patrolAudit/workPlanDetailAudit")
                    .addParams("eventId", workPlanId)//id
                    .addParams("eventType", eventType)//事件类型
                    .addParams("auditType", auditType)//审核类型
                    .addParams("isRecheck", isRecheck)//是否复查
                    .addParams("isDeduct", isDeduct)//是否扣分
                    .addParams("auditExplain", etContent.getText().toString())//审核说明
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        public void handleResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if ("success".equals(jsonObject.optString("result"))) {
                                    // Result code 200 tells the calling screen that the audit was
                                    // saved.
                                    setResult(200);
                                    finish();
                                } else {
                                    AppUtils.handleRequestError(InspectCheckSubmitActivity.this, jsonObject.optString("msg"));
                                    tvSubmit.setEnabled(true);
                                }
                            } catch (JSONException e) {
                                // A reply that cannot be parsed enables the button again without
                                // showing any message.
                                e.printStackTrace();
                                tvSubmit.setEnabled(true);
                            }
                        }
            
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A timeout gets its own message; every error enables the submit
                            // button again.
                            if (e instanceof SocketTimeoutException) {//判断超时异常
                                Toast.makeText(InspectCheckSubmitActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(InspectCheckSubmitActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                            tvSubmit.setEnabled(true);
                        }
                    });
        }
    }
    
    /**
     * Shows options in a dropdown list anchored below targetTextView and dims the window while it
     * is open. Picking an entry writes its text into targetTextView; for the audit type it also
     * stores the matching code.
     */
    private void showPopupSelector(final String selectorType,final TextView targetTextView,final List<String> options) {

        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options));
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置popup背景半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed to 0.8 alpha while the popup is open; the dismiss listener below
        // sets it back to 1.
        lp.alpha = (float) 0.8;
        getWindow().setAttributes(lp);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // A focusable popup that accepts outside touches closes when the user taps outside it,
        // which also runs the dismiss listener that restores the window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(targetTextView);
        //消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //消失时界面背景不变半透明
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1;
                getWindow().setAttributes(lp);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                String selector = options.get(position);
                targetTextView.setText(selector);
                switch (selectorType) {
                    case "审核类型":
                        // The position is valid in checkTypeCodes because this selector is opened
                        // with checkTypeNames, which is filled in step with the codes.
                        auditType = checkTypeCodes.get(position);//审核类型编码
                        break;
                }
                popupWindow.dismiss();
            }
        });
    }

    public List<String> getCheckTypeOptions() {
        List<String> checkTypes = new ArrayList<>();
        checkTypes.add("巡查轨迹不在巡查范围内");
        checkTypes.add("巡查轨迹无移动情况");
        checkTypes.add("其他");
        return checkTypes;
    }

    /**
     * Fixed order: index 0 is "否" and index 1 is "是"; the flag methods below match these exact
     * labels.
     */
    public List<String> getYesNoOptions() {
        List<String> options = new ArrayList<>();
        options.add("否");
        options.add("是");
        return options;
    }

    public String getAuditCode() {
        String code = "";
        String name = tvCheckType.getText().toString();
        switch (name) {
            case "巡查轨迹不在巡查范围内":
                break;
            case "巡查轨迹无移动情况":
                break;
            case "其他":
                break;
        }
        return code;
    }

    /**
     * Maps the recheck label to "1" for "是" and "0" for "否"; any other text, including an empty
     * label, gives an empty string.
     */
    public String getRecheckFlag() {
        String code="";
        String name=tvIsRecheck.getText().toString();
        switch (name){
            case "否":
                code="0";
                break;
            case "是":
                code="1";
                break;
        }
        return code;
    }
    /**
     * Same mapping for the deduct label; confirmSubmit compares against the same "是" text to
     * decide whether to ask for confirmation.
     */
    public String getDeductFlag() {
        String code="";
        String name=tvIsDeduct.getText().toString();
        switch (name){
            case "否":
                code="0";
                break;
            case "是":
                code="1";
                break;
        }
        return code;
    }
}
