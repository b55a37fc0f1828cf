/*
 * Lets the user record a recheck result: choose pass or fail from a drop-down popup, write an
 * opinion, confirm in a dialog, then POST it with the event id and type taken from the launching
 * Intent. The submit button is disabled when tapped. It is enabled again on cancel, on a network
 * error, on a non-success reply and on an unparsable reply. On success the activity sets result
 * code 200 and finishes. The status label text is the only state shared between the popup and the
 * request: the popup writes it and getRecheckStatusCode turns it into the code that is sent.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 巡查复审-复审提交
 */
public class InspectRecheckSubmitActivity extends AppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before it runs.
     */
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.tv_recheck_status)
    TextView tvRecheckStatus;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_edit_limit)
    TextView tvEditLimit;
    @BindView(R.id.tv_submit)
    CustomTextView tvSubmit;


    String title;
    /**
     * The empty defaults are replaced in onCreate by getStringExtra, which gives null when the
     * Intent lacks that extra.
     */
    String eventId = "";
    String eventType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_recheck_submit);
        // Binding must come after setContentView, because it looks up the views in the inflated
        // layout.
        ButterKnife.bind(this);

        title = getIntent().getStringExtra("title");
        eventId = getIntent().getStringExtra("id");
        eventType = getIntent().getStringExtra("eventType");

        // Runs after the extras are read, since initViews shows the title.
        initViews();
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
                // Only displays the current length against 75; for example 12 characters show
                // "12/75".
                tvEditLimit.setText(length + "/75");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_recheck_status, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_recheck_status:
                showStatusPopup("", tvRecheckStatus, getStatusOptions());
                break;
            case R.id.tv_submit:
                // Disabled before the dialog appears; every path except success turns it back on,
                // and success closes the screen instead.
                tvSubmit.setEnabled(false);//防止重复点击
                showSubmitConfirmDialog();
                break;
        }
    }

    private void showSubmitConfirmDialog() {
        // The dialog cannot be cancelled, so it closes only through its two buttons, and both of
        // them re-enable the button or submit.
        new AlertDialog.Builder(this)//创建对话框
                .setCancelable(false)
                .setMessage("是否提交该复审结果")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                        submitRecheck();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {//响应事件
                // Cancelling re-enables submit; without this the button would stay disabled.
                tvSubmit.setEnabled(true);
            }
        }).show();//显示此对话框
    }

    private void submitRecheck() {
        // Gives "" when no status has been chosen, and that empty code is still sent.
        String status = getRecheckStatusCode();
        // Sends the event id, status code, the opinion text and the event type as POST parameters
        // to the recheck endpoint.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/patrolAudit/recheckAudit")
                .addParams("eventId", eventId)
                .addParams("status", status)
                .addParams("auditExplain", etContent.getText().toString())//复审意见
                .addParams("eventType", eventType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own message; every other failure shows the generic
                        // one.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectRecheckSubmitActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectRecheckSubmitActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        tvSubmit.setEnabled(true);//请求错误让按钮恢复可点击状态
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString gives "" for a missing "result", so any reply without
                            // exactly "success" goes to the error branch and passes on its "msg".
                            if ("success".equals(jsonObject.optString("result"))) {
                                // Result code 200 tells the launching activity that the recheck
                                // was submitted.
                                InspectRecheckSubmitActivity.this.setResult(200);//提交成功
                                finish();
                            } else {
                                tvSubmit.setEnabled(true);//请求出错让按钮恢复可点击状态
                                AppUtils.handleRequestError(InspectRecheckSubmitActivity.this, jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InspectRecheckSubmitActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            tvSubmit.setEnabled(true);//数据解析错误让按钮恢复可点击状态
                        }
                    }
                });
    }

    /**
     * Shows optionList in a drop-down under tvView. Picking an entry writes it into tvView, and
     * the window is dimmed while the popup is open.
     */
    private void showStatusPopup(String originText, TextView tvView, List<String> optionList) {
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        final ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, optionList);

        listView.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the whole activity window to 80% opacity; the dismiss listener restores it to 1.
        layoutParams.alpha = 0.8f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable plus outside-touchable means a tap outside or the back key dismisses the
        // popup, which also runs the restore listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();//更新popupwindow
        popupWindow.showAsDropDown(tvView);

        // Attached after show(), which still works because the listener is read only when the
        // popup is dismissed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // optionList and tvView are captured by this anonymous class, so they must stay
                // effectively final. The position indexes the same list the adapter shows.
                String value = optionList.get(position);
                tvView.setText(value);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * These labels must match the cases in getRecheckStatusCode exactly, or a choice maps to "".
     */
    public List<String> getStatusOptions() {
        List<String> list = new ArrayList<>();
        list.add("通过");
        list.add("不通过");
        return list;
    }

    /**
     * Maps the label shown to the server code: "通过" gives "1", "不通过" gives "0", and the initial or
     * any other text gives "".
     */
    public String getRecheckStatusCode() {
        String code;
        switch (tvRecheckStatus.getText().toString()) {
            case "通过":
                code = "1";
                break;
            case "不通过":
                code = "0";
                break;
            default:
                code = "";
        }
        return code;
    }
}
