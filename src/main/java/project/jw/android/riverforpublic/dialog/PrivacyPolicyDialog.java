/*
 * Shows a privacy-policy prompt as a framework DialogFragment that the user cannot close by
 * touching outside or cancelling. The policy text carries one clickable region that forwards to a
 * content listener, and the back key is routed to the refuse button. When a refuse or agree
 * listener is set, that listener decides what happens and the fragment stays open unless the
 * listener dismisses it; without one, the button simply dismisses. onCreateView builds the views
 * and window flags, and onStart later sizes the window once it exists.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

/**
 * 描述：隐私政策Dialog对话框
 */
public class PrivacyPolicyDialog extends DialogFragment implements View.OnClickListener {
    private TextView contentView;
    private CustomTextView refuseView;
    private CustomTextView agreeView;

    private OnRefuseListener refuseListener; // 拒绝监听
    private OnAgreeListener agreeListener; // 同意监听
    private OnContentClickListener contentClickListener; // 内容点击监听

    /**
     * Creates the fragment without an arguments bundle; listeners are attached afterwards through
     * the chainable setters.
     */
    public static PrivacyPolicyDialog newInstance() {
        PrivacyPolicyDialog dialogFragment = new PrivacyPolicyDialog();
        return dialogFragment;
    }

    public PrivacyPolicyDialog setOnRefuseListener(OnRefuseListener refuseListener) {
        this.refuseListener = refuseListener;
        return this;
    }

    public PrivacyPolicyDialog setOnAgreeListener(OnAgreeListener agreeListener) {
        this.agreeListener = agreeListener;
        return this;
    }

    public PrivacyPolicyDialog setOnContentClickListener(OnContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
        return this;
    }

    /**
     * Sizing happens here rather than in onCreateView because the dialog window is laid out by
     * then. Width is 80% and height 60% of the screen, so a 1080×1920 screen gives 864×1152 px.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 设置大小和位置
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                window.setLayout((int) (metrics.widthPixels * 0.8), (int) (metrics.heightPixels * 0.6));
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is used without a null check, so the fragment must be shown as a dialog
        // rather than embedded in a layout.
        Dialog dialog = getDialog();
        // requestWindowFeature has to be called before the dialog's content is set, which for a
        // DialogFragment happens after onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false); // 设置不可取消
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // 重写Back返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed on both key-down and key-up so the dialog is never cancelled by
                // it. Refuse is triggered only on ACTION_UP, so one press fires it once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // refuseView is assigned further down in this method, but key events only
                        // arrive once the view has been created, so it is set by then.
                        refuseView.performClick();
                    }
                    return true;
                }
                return false;
            }
        });

        View root = inflater.inflate(R.layout.fragment_privacy_policy_dialog, container, false);
        // 初始化View
        refuseView = root.findViewById(R.id.tv_refuse);
        refuseView.setOnClickListener(this);
        agreeView = root.findViewById(R.id.tv_agree);
        agreeView.setOnClickListener(this);
        contentView = root.findViewById(R.id.tv_content);
        // The resource string must be at least 60 characters long or setSpan throws
        // IndexOutOfBoundsException. Editing the string text means revisiting the offsets used
        // below.
        String sampleText = getString(R.string.privacy_policy_content);
        SpannableString spannableString = new SpannableString(sampleText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onContentClick();
            }
        };
        // Marks the characters from index 47 up to index 60 (end exclusive) as the clickable
        // region that leads to onContentClick.
        spannableString.setSpan(clickableSpan, 47, 60, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        contentView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        return root;
    }

    private void onContentClick() {
        if (contentClickListener != null) {
            contentClickListener.onContentClick(this);
        }
    }

    @Override
    public void onClick(View v) {
        // With a listener set, dismissing becomes the listener's job; the dialog is not
        // cancelable, so it stays on screen until something dismisses it.
        switch (v.getId()) {
            case R.id.tv_refuse:
                if (refuseListener != null) {
                    refuseListener.onRefuse(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_agree:
                if (agreeListener != null) {
                    agreeListener.onAgree(this);
                } else {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 隐私政策拒绝监听
     */
    public interface OnRefuseListener {
        /**
         * 点击隐私政策拒绝按钮回调
         */
        void onRefuse(DialogFragment dialogFragment);
    }

    /**
     * 隐私政策同意监听
     */
    public interface OnAgreeListener {
        /**
         * 点击隐私政策同意按钮回调
         */
        void onAgree(DialogFragment dialogFragment);
    }

    /**
     * 文本内容点击回调监听
     */
    public interface OnContentClickListener {
        /**
         * 点击文本内容回调
         */
        void onContentClick(DialogFragment dialogFragment);
    }
}
