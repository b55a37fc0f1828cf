/*
 * Shows a modal accept / refuse / cancel prompt with a free-text reason box. A caller configures
 * it fluently before it is shown. The setters only store text and callbacks in fields, and
 * onCreateView later copies any non-empty text onto the inflated views, so the setters must be
 * called before the view is created. Each button click goes through onClick, which calls at most
 * one matching callback and then dismisses. The one exception is refusing with a blank reason:
 * that shows a toast and keeps the dialog open.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import project.jw.android.riverforpublic.R;

/**
 * 是否采纳对话框
 */
public class AcceptanceQuestionDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private TextView acceptView;
    private TextView refuseView;
    private TextView cancelView;
    // 拒绝理由输入框
    private EditText reasonEdit;

    private String title;
    private String message;
    /**
     * Hint for the reason box; when null or empty, the hint from the layout stays.
     */
    private String reasonHint;
    /**
     * Both accept setters write this field, so the text from whichever setter was called last is
     * the one shown.
     */
    private String acceptText;
    // 此回调接口用于处理“采纳”
    private AcceptListener acceptListener;
    // 处理带理由“采纳”的回调接口
    private AcceptWithReasonListener acceptWithReasonListener;
    private String refuseText;
    // 此回调接口用于处理“拒绝”
    private RefuseListener refuseListener;
    private String cancelText;
    // 此回调接口用于处理“取消”
    private CancelListener cancelListener;

    /**
     * No arguments bundle is attached; every setting lives in the fields filled by the setters on
     * this instance.
     */
    public static AcceptanceQuestionDialogFragment newInstance() {
        return new AcceptanceQuestionDialogFragment();
    }

    /**
     * 带理由的采纳回调接口
     */
    public interface AcceptWithReasonListener {
        void onAcceptWithReason(DialogFragment dialog, String reason);
    }

    public AcceptanceQuestionDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public AcceptanceQuestionDialogFragment setMessage(String message) {
        this.message = message;
        return this;
    }

    public AcceptanceQuestionDialogFragment setReasonHint(String reasonHint) {
        this.reasonHint = reasonHint;
        return this;
    }

    /**
     * In onClick this plain callback is checked first, so when it is non-null a callback given to
     * setAcceptWithReasonButton is never called.
     */
    public AcceptanceQuestionDialogFragment setAcceptButton(String text,
                                                            AcceptListener listener) {
        this.acceptText = text;
        this.acceptListener = listener;
        return this;
    }

    // 设置带理由“采纳”按钮的文本和回调接口函数
    public AcceptanceQuestionDialogFragment setAcceptWithReasonButton(String text,
                                                            AcceptWithReasonListener listener) {
        this.acceptText = text;
        // Used only while acceptListener is null. It receives the trimmed reason text, or a fixed
        // default sentence when the box is left blank.
        this.acceptWithReasonListener = listener;
        return this;
    }

    public AcceptanceQuestionDialogFragment setRefuseButton(String text,
                                                            RefuseListener listener) {
        this.refuseText = text;
        this.refuseListener = listener;
        return this;
    }

    public AcceptanceQuestionDialogFragment setCancelButton(String text,
                                                            CancelListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        return this;
    }


    /**
     * Runs each time the fragment starts, once the dialog window exists. Width is 75% of the
     * display width, truncated to int (1080 px gives 810 px), and height wraps the content; the
     * null check skips this when there is no dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is attached to the window; the
        // transparent background lets the inflated layout supply its own look.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_acceptance_question_dialog, container, false);

        // Outside touches do not close the dialog. The back key still can, but it does not pass
        // through onClick, so no listener is called for it.
        getDialog().setCanceledOnTouchOutside(false);

        titleView = (TextView) view.findViewById(
                R.id.fragment_handle_question_dialog_title);
        messageView = (TextView) view.findViewById(
                R.id.fragment_handle_question_dialog_message);
        acceptView = (TextView) view.findViewById(
                R.id.fragment_acceptance_question_dialog_acceptance);
        acceptView.setOnClickListener(this);

        refuseView = (TextView) view.findViewById(
                R.id.fragment_acceptance_question_dialog_refuse);
        refuseView.setOnClickListener(this);

        cancelView = (TextView) view.findViewById(
                R.id.fragment_handle_question_dialog_cancel);
        cancelView.setOnClickListener(this);

        reasonEdit = (EditText) view.findViewById(
                R.id.fragment_handle_question_dialog_reason);

        // Each of these blocks keeps the layout's default text when the stored value is null or
        // empty, so unset buttons keep their built-in labels.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        if (!TextUtils.isEmpty(acceptText)) {
            acceptView.setText(acceptText);
        }

        if (!TextUtils.isEmpty(refuseText)) {
            refuseView.setText(refuseText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }

        if (!TextUtils.isEmpty(reasonHint)) {
            reasonEdit.setHint(reasonHint);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_acceptance_question_dialog_acceptance:
                // Only the first non-null accept callback runs; with neither set, the click just
                // dismisses.
                if (acceptListener != null) {
                    acceptListener.onAccept(this);
                } else if (acceptWithReasonListener != null) {
                    String reason = reasonEdit.getText().toString().trim();
                    // Whitespace-only input trims to "", so the reason-taking callback always
                    // receives non-empty text.
                    if (TextUtils.isEmpty(reason)) {
                        reason = "建议已采纳。";
                    }
                    acceptWithReasonListener.onAcceptWithReason(this, reason);
                }
                dismiss();
                break;
            case R.id.fragment_acceptance_question_dialog_refuse:
                // A reason is required to refuse. For input "  ", trim gives "", a toast is shown,
                // and return leaves the dialog open without calling refuseListener or dismiss.
                String reason = reasonEdit.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    Toast.makeText(getContext(), "请输入拒绝受理原因！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no refuse listener the reason is discarded, but the dialog still closes.
                if (refuseListener != null) {
                    refuseListener.onRefuse(this, reason);
                }
                dismiss();
                break;
            case R.id.fragment_handle_question_dialog_cancel:
                // Cancel needs no input; the dialog closes whether or not a listener is set.
                if (cancelListener != null) {
                    cancelListener.onCancel(this);
                }
                dismiss();
                break;
        }
    }

    /**
     * 采纳回调接口
     */
    public interface AcceptListener {
        /**
         * onClick dismisses the dialog after this returns, so the implementation does not need to
         * close it itself.
         */
        void onAccept(DialogFragment dialog);
    }

    /**
     * 拒绝回调接口
     */
    public interface RefuseListener {
        /**
         * reason is always trimmed and non-empty here, because blank input never reaches this
         * call.
         */
        void onRefuse(DialogFragment dialog, String reason);
    }

    /**
     * 取消回调接口
     */
    public interface CancelListener {
        /**
         * Called only from the cancel button, not when the dialog is closed by the back key.
         */
        void onCancel(DialogFragment dialog);
    }

}
