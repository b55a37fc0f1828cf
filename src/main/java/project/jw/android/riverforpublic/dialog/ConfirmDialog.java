/*
 * Shows a centred confirmation dialog with a message, an optional title and two buttons, and
 * reports which button was pressed. Callers pass the text and listener to a constructor and the
 * chainable setters, which only store values. onCreate lays out the window and calls initViews,
 * which copies the stored text into the views, so setters called after the dialog is first shown
 * have no visible effect. Either button calls the listener with true or false and then dismisses.
 */
package project.jw.android.riverforpublic.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

/**
 * 确认对话框
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept because onCreate casts it to Activity to read the screen size, so a context that is not
     * an Activity fails there with ClassCastException.
     */
    private Context context;

    private String content;
    private String titleText;
    private String submitText;
    private String cancelText;
    /**
     * Only the four-argument constructor sets this; when it is null, both buttons still dismiss
     * the dialog.
     */
    private OnConfirmListener listener;

    private TextView contentView;
    private TextView titleView;
    private CustomTextView submitView;
    private CustomTextView cancelView;


    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ConfirmDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.context = context;
        this.content = content;
    }

    public ConfirmDialog(Context context, int themeResId, String content, OnConfirmListener listener) {
        super(context, themeResId);
        this.context = context;
        this.content = content;
        this.listener = listener;
    }

    protected ConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * String overload of Dialog.setTitle that only stores the text for initViews and returns this
     * for chaining.
     */
    public ConfirmDialog setTitle(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ConfirmDialog setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public ConfirmDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_custom_report_leader);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 75% of the screen width, truncated to an int: a 1080-pixel-wide screen gives
        // 810 px. Height follows the content.
        getWindow().setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * The lint check is suppressed because the submit and cancel ids are assigned to
     * CustomTextView fields; the layout must declare them with that type or the assignment throws
     * ClassCastException.
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        contentView = findViewById(R.id.content);
        titleView = findViewById(R.id.title);
        submitView = findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);

        // Content is always applied, even null or empty, while the optional texts below replace
        // the layout's defaults only when non-empty, so passing "" keeps the default label.
        contentView.setText(content);
        if (!TextUtils.isEmpty(submitText))
            submitView.setText(submitText);
        if (!TextUtils.isEmpty(cancelText))
            cancelView.setText(cancelText);
        if (!TextUtils.isEmpty(titleText))
            titleView.setText(titleText);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so the callback receives a dialog that is still
        // showing and may act on it.
        switch (v.getId()) {
            case R.id.submit:
                if (listener != null)
                    listener.onResult(this, true);
                dismiss();
                break;
            case R.id.cancel:
                if (listener != null)
                    listener.onResult(this, false);
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnConfirmListener{
        /**
         * 回调结果，confirm为true表示确定，false表示取消
         */
        void onResult(Dialog dialog, boolean confirm);
    }
}
