/*
 * Bottom-anchored, full-width support DialogFragment for a review decision. It has a reason text
 * field and two buttons, adopt and not adopt. Adopt requires a non-empty reason, passes it to the
 * adoption listener and then dismisses. Not adopt notifies its listener, if any, and always
 * dismisses. Views are built in onCreateView, and onStart sets the window size and position once
 * the window exists.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import project.jw.android.riverforpublic.R;

public class ReviewRewardDialog extends DialogFragment implements View.OnClickListener {
    private TextView adoptionView;
    private TextView notAdoptionView;
    private EditText descriptionEdit;

    private OnAdoptionListener adoptionListener;
    private OnNotAdoptionListener notAdoptionListener;

    /**
     * 设置采纳监听
     */
    public ReviewRewardDialog setOnAdoptionListener(OnAdoptionListener adoptionListener) {
        this.adoptionListener = adoptionListener;
        return this;
    }

    /**
     * 设置不采纳监听
     */
    public ReviewRewardDialog setOnNotAdoptionListener(OnNotAdoptionListener notAdoptionListener) {
        this.notAdoptionListener = notAdoptionListener;
        return this;
    }

    /**
     * Creates the fragment without arguments; listeners are attached afterwards through the
     * chainable setters.
     */
    public static ReviewRewardDialog newInstance() {
        ReviewRewardDialog dialogFragment = new ReviewRewardDialog();
        return dialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置大小和位置
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Spans the full width with content height and pins the window to the bottom edge.
            // This is done in onStart because the window is laid out by then.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog content is set, which for a DialogFragment happens after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.fragment_review_reward_dialog, container, false);
        // 初始化控件
        adoptionView = root.findViewById(R.id.tv_adoption);
        adoptionView.setOnClickListener(this);
        notAdoptionView = root.findViewById(R.id.tv_not_adoption);
        notAdoptionView.setOnClickListener(this);
        descriptionEdit = root.findViewById(R.id.et_description);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_adoption: // 采纳
                // TextUtils.isEmpty checks only length, so a reason made only of spaces passes the
                // check and is sent as typed.
                String description = descriptionEdit.getText().toString();
                if (TextUtils.isEmpty(description)) {
                    Toast.makeText(getContext(), "请先输入原因！", Toast.LENGTH_SHORT).show();
                    // Returning early keeps the dialog open so the user can enter a reason and tap
                    // again.
                    return;
                }
                // 回调
                if (adoptionListener != null) {
                    // Here dismiss happens only after a listener was called; with no adoption
                    // listener, a valid tap leaves the dialog open.
                    adoptionListener.onAdoption(this, description);
                    dismiss();
                }
                break;
            case R.id.tv_not_adoption: // 不采纳
                // 回调
                if (notAdoptionListener != null) {
                    notAdoptionListener.onNotAdoption(this);
                }
                // Not adopting always closes the dialog, with or without a listener.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 采纳监听
     */
    public interface OnAdoptionListener {
        /**
         * 采纳回调
         */
        void onAdoption(DialogFragment dialog, String description);
    }

    /**
     * 不采纳监听
     */
    public interface OnNotAdoptionListener {
        /**
         * 不采纳回调
         */
        void onNotAdoption(DialogFragment dialog);
    }
}
