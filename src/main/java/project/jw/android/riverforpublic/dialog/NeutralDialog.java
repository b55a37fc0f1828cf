/*
 * Shows a centred three-button dialog (positive, neutral, negative) with a title and content,
 * sized to the screen width. The chainable setters store text and per-button listeners; onCreate
 * sets up the window and initViews copies the stored text into the layout. Setters must therefore
 * run before the dialog is first shown. Each button calls its own listener, if any, and then
 * dismisses the dialog.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

public class NeutralDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private TextView positiveView;
    private TextView neutralView;
    private TextView negativeView;

    private String title;
    private String content;
    private String positiveText;
    private String neutralText;
    private String negativeText;

    private OnPositiveClickListener positiveListener;
    private OnNeutralClickListener neutralListener;
    private OnNegativeClickListener negativeListener;

    /**
     * Cast to Activity in onCreate to read display metrics, so every constructor must receive an
     * Activity or showing the dialog throws ClassCastException.
     */
    private Context context;

    public NeutralDialog(Context context) {
        super(context);
        this.context = context;
    }

    public NeutralDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected NeutralDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * 设置标题
     */
    public NeutralDialog setTitle(String title) {
        // String overload of Dialog.setTitle that only stores the value; it is applied in
        // initViews and returns this for chaining.
        this.title = title;
        return this;
    }

    /**
     * 设置内容
     */
    public NeutralDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 设置肯定按钮的文本内容和回调
     */
    public NeutralDialog setPositiveButton(String text, OnPositiveClickListener listener) {
        // A null listener is allowed: the button then just dismisses the dialog. The text may be
        // null, which keeps the layout's own label.
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /**
     * 中性按钮
     */
    public NeutralDialog setNeutralButton(String text, OnNeutralClickListener listener) {
        neutralText = text;
        neutralListener = listener;
        return this;
    }

    /**
     * 设置否定按钮的文本和回调
     */
    public NeutralDialog setNegativeButton(String text, OnNegativeClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_neutral);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 75% of the screen width, truncated: a 720-pixel-wide screen gives 540 px.
        // Height wraps the content.
        getWindow().setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only outside touches are blocked; whether the back key cancels depends on the cancelable
        // flag set through the constructor.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.dialog_neutral_title);
        contentView = findViewById(R.id.dialog_neutral_content);
        positiveView = findViewById(R.id.dialog_neutral_positive);
        positiveView.setOnClickListener(this);
        neutralView = findViewById(R.id.dialog_neutral_neutral);
        neutralView.setOnClickListener(this);
        negativeView = findViewById(R.id.dialog_neutral_negative);
        // All three buttons receive click handling whether or not a text or listener was set, so
        // every button is always clickable.
        negativeView.setOnClickListener(this);

        // Null or empty values leave the layout's default text in place instead of blanking the
        // view.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        if (!TextUtils.isEmpty(content))
            contentView.setText(content);
        if (!TextUtils.isEmpty(positiveText))
            positiveView.setText(positiveText);
        if (!TextUtils.isEmpty(neutralText))
            neutralView.setText(neutralText);
        if (!TextUtils.isEmpty(negativeText))
            negativeView.setText(negativeText);
    }

    @Override
    public void onClick(View v) {
        // Each case calls the matching listener before dismiss, so the callback sees the dialog
        // still showing and gets it as its argument.
        switch (v.getId()) {
            case R.id.dialog_neutral_positive:
                if (positiveListener != null)
                    positiveListener.onPositiveClick(this);
                dismiss();
                break;
            case R.id.dialog_neutral_neutral:
                if (neutralListener != null)
                    neutralListener.onNeutralClick(this);
                dismiss();
                break;
            case R.id.dialog_neutral_negative:
                if (negativeListener != null)
                    negativeListener.onNegativeClick(this);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 肯定按钮回调
     */
    public interface OnPositiveClickListener {
        /**
         * 点击肯定按钮回调
         */
        void onPositiveClick(Dialog dialog);
    }

    /**
     * 中性按钮回调
     */
    public interface OnNeutralClickListener {
        /**
         * 点击中性按钮回调
         */
        void onNeutralClick(Dialog dialog);
    }

    /**
     * 否定按钮回调
     */
    public interface OnNegativeClickListener {
        /**
         * 点击否定按钮回调
         */
        void onNegativeClick(Dialog dialog);
    }

}
