/*
 * Bottom-anchored dialog in which the user picks a receiving department from a server list and
 * types text, then confirming hands both to a listener. Tapping the select view disables it and
 * posts a request built from employeeId and taskType, both read from the arguments. A successful
 * non-empty reply refills two parallel lists and opens a drop-down popup; choosing a row stores
 * the id at the same index. Confirm checks that both a department and text are present and calls
 * the listener, but the dialog does not dismiss itself.
 */
package project.jw.android.riverforpublic.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TransferSelectBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 转交问题对话框：选择接收部门并填写内容
 */

public class TransferQuestionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Disabled while a department request is running; both the success and the error paths enable
     * it again.
     */
    private TextView selectView; // 部门选择
    private EditText contentEditText; // 内容编辑

    /**
     * Filled from the arguments in onCreateView and sent as a request parameter.
     */
    String employeeId = ""; // 登录者的id
    String taskType = ""; // 投诉种类
    /**
     * Stays empty until a popup row is chosen; confirm refuses while it is empty.
     */
    String selectedDepartmentId = ""; // 所选部门id
    /**
     * Parallel to departmentNames: index i of each list describes the same department.
     */
    List<String> departmentIds = new ArrayList<>();
    List<String> departmentNames = new ArrayList<>();


    /**
     * Optional; when null, confirm still validates but nothing else happens.
     */
    OnConfirmListener confirmListener;

    OnCancelListener cancelListener;

    public interface OnConfirmListener {
        void onConfirm(DialogFragment dialog, String departmentId, String content);
    }

    public interface OnCancelListener {
        void onCancel(DialogFragment dialog);
    }

    /**
     * Returns this so the setters can be chained after newInstance().
     */
    public TransferQuestionDialog setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public TransferQuestionDialog setCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
        return this;

    }

    /**
     * No arguments are set here; the caller must supply a Bundle with "employeeId" and "taskType"
     * before the dialog is shown, because onCreateView calls getArguments() directly.
     */
    public static TransferQuestionDialog newInstance() {
        return new TransferQuestionDialog();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the content view is added to the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Missing keys fall back to "".
        employeeId = getArguments().getString("employeeId", "");
        taskType = getArguments().getString("taskType", "");

        Window window = getDialog().getWindow();
        ViewGroup viewGroup = window.findViewById(android.R.id.content);
        // The window's content view supplies layout params only; the view is not attached here
        // (false), because DialogFragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_transfer_question_dialog, viewGroup,false);

        // Transparent background, full width and bottom gravity make the layout appear as a bottom
        // sheet.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);


        selectView = view.findViewById(R.id.tv_select); //选择的部门
        selectView.setOnClickListener(this);

        contentEditText = view.findViewById(R.id.et_content); //内容

        view.findViewById(R.id.tv_confirm).setOnClickListener(this); //确定按钮
        view.findViewById(R.id.tv_cancel).setOnClickListener(this); //取消按钮

        return view;
    }

    // 请求可以接受投诉事件的部门, 返回json
    private void requestDepartments() {

        // Posts the logged-in employee id, the task type and two fixed values, and expects JSON
        // back.
        String url = ApiUrls.zhihuiServerAltUrl + "taskFlowAction!eachJsonQueryReceivableDepartment.action";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("taskFlow.dispatcher.employeeId", employeeId) // 登录者的id
                .addParams("taskFlow.task.taskType", taskType) // 投诉种类
                .addParams("taskFlow.dispatcherType", "1")
                .addParams("taskFlow.task.institution.institutionId","2286")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseDepartments(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }

                        // Re-enabled so the user can retry after a failure.
                        selectView.setEnabled(true); // 选择按钮可重复点击
                    }

                    // An unparseable reply shows a toast; "success" with a null or empty list
                    // changes nothing and shows no popup; any other result is passed to
                    // handleRequestError with the server message.
                    public void parseDepartments(String response, int id) {
                        Log.i("123", "loadSelect = " + response);
                        selectView.setEnabled(true); // 选择按钮可重复点击
                        TransferSelectBean transferSelectBean = AppUtils.fromJsonOrNull(response, TransferSelectBean.class);
                        if (transferSelectBean == null) {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(transferSelectBean.getResult())) {

                            List<TransferSelectBean.DataBean> dataBeans = transferSelectBean.getData();
                            if (dataBeans != null && dataBeans.size() > 0) {

                                // Cleared before refilling so indexes match the new reply and
                                // entries from an earlier tap are not repeated.
                                departmentIds.clear();
                                departmentNames.clear();
                                for (TransferSelectBean.DataBean dataBean : dataBeans) {

                                    departmentIds.add(dataBean.getEmployeeId());
                                    departmentNames.add(dataBean.getName());
                                }

                                // 展示选择项
                                showDepartmentPopup("taskStatus", departmentNames);
                            }
                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(), transferSelectBean.getMessage());
                        }
                    }
                });
    }


    // 显示popup
    private void showDepartmentPopup(final String title, final List<String> departments) {
        // The reply can arrive after the dialog has closed, when getActivity() is null and
        // inflating would fail.
        if (getActivity() == null) { // 对话框已关闭
            return;
        }
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);

        ListView lvView = contentView.findViewById(R.id.lv_classify);
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.item_adapter_1, departments);
        lvView.setAdapter(arrayAdapter);

        // 显示为dropdown模式
        int width = selectView.getWidth();
        int editTextHeight = contentEditText.getHeight();

        int mPopupWidth = width;
        int mPopupHeight = editTextHeight + AppUtils.dpToPx(getActivity(), 4 * 5);

        final PopupWindow popupWindow = new PopupWindow(contentView, mPopupWidth, mPopupHeight);

        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        getActivity().getWindow().setAttributes(params);
        // 设置popuWindow的显示动画
        popupWindow.setAnimationStyle(R.style.popupWindow);
        // Focusable and outside-touchable, so the list receives touches and a touch outside closes
        // the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        popupWindow.showAsDropDown(selectView);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the host window back to full opacity whenever the popup closes.
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1.0f;
                getActivity().getWindow().setAttributes(params);
            }
        });

        lvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes departments, which is departmentNames, and departmentIds alike,
                // so the shown name and the stored id belong together.
                String content = departments.get(position);
                selectView.setText(content);
                selectedDepartmentId = departmentIds.get(position);
                popupWindow.dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_select:
                // Blocks repeat taps so only one request and one popup are made at a time.
                selectView.setEnabled(false); // 选择按钮不可重复点击
                requestDepartments(); // 请求可以接受事件的部门，得到json
                break;

            case R.id.tv_confirm: // 点击确认按钮，返回所选的部门和填写内容

                // 关闭软键盘
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first so any validation toast below is not covered.
                imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Trimmed, so text made only of spaces counts as empty.
                String content = contentEditText.getText().toString().trim();

                // The department is checked first; if both are missing, only this toast appears.
                if (TextUtils.isEmpty(selectedDepartmentId)) {
                    Toast.makeText(getContext(), "请先选择部门！", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getContext(), "请先输入内容！", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The dialog is passed in so the listener can dismiss it after acting.
                if (confirmListener != null) {
                    confirmListener.onConfirm(this, selectedDepartmentId, content);
                }
                break;
        }
    }
}
