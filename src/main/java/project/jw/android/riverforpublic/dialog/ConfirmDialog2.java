/*
 * A centered confirm dialog that shows a content message, plus an optional title and submit label,
 * with a single submit button. Text and callback are stored first and applied to the views in
 * onCreate, when the dialog is first shown. A tap on submit runs the callback, if one is set, and
 * then dismisses the dialog.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

public class ConfirmDialog2 extends Dialog implements View.OnClickListener {

    private Context context;

    private String content;

    private String titleText;

    private String submitText;

    private ConfirmCallback callback;

    private TextView titleView, contentView, submitView;

    /**
     * The context must be an Activity, because onCreate casts it to read the screen size.
     */
    public ConfirmDialog2(Context context) {
        super(context);
        this.context = context;
    }

    public ConfirmDialog2(Context context, int theme, String content) {
        super(context, theme);
        this.context = context;
        this.content = content;
    }

    public ConfirmDialog2(Context context, int theme, String content, ConfirmCallback callback) {
        super(context, theme);
        this.context = context;
        this.content = content;
        this.callback = callback;
    }

    protected ConfirmDialog2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Only stored here. initViews applies it during onCreate, so it must be called before the
     * first show.
     */
    public ConfirmDialog2 setTitle(String title) {
        this.titleText = title;
        return this;
    }

    public ConfirmDialog2 setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * Same as setCallback. Both write the one callback field.
     */
    public void setConfirmCallback(ConfirmCallback callback) {
        setCallback(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_confirm);

        DisplayMetrics dm = new DisplayMetrics();//获取屏幕宽度高度
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.getWindow().setLayout((int) (dm.widthPixels * 0.75),
                ViewGroup.LayoutParams.WRAP_CONTENT);//后面是dialog的高度

        // Tapping outside does not close the dialog, so submit or back are the ways out.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.content);
        titleView = (TextView) findViewById(R.id.title);
        submitView = (TextView) findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        contentView.setText(content);
        // The submit label and title replace the layout's text only when they are non-empty. Null
        // or empty keeps the layout default.
        if (!TextUtils.isEmpty(submitText)) {
            submitView.setText(submitText);
        }

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The callback runs before dismiss, so it still receives a showing dialog. Without
                // a callback, submit just closes the dialog.
                if (callback != null) {
                    callback.onConfirm(this);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface ConfirmCallback {
        void onConfirm(Dialog dialog);
    }
}
