/*
 * Shows a small confirmation dialog asking whether to hand a matter to the person whose name
 * arrives in the arguments under "name". The caller builds it with newInstance, registers an
 * OnConfirmListener and shows it. The cancel view closes the dialog, while the submit view only
 * calls the listener, which receives the fragment so it can close it itself. onCreateView makes
 * the window untitled, transparent and not closable by touching outside, and onStart then sets its
 * size.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.AppUtils;

public class ConfirmHandleDialog extends DialogFragment implements View.OnClickListener {
    private String name;

    private TextView titleText;
    private TextView submitButton;

    private OnConfirmListener listener;
    public ConfirmHandleDialog setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public static ConfirmHandleDialog newInstance(Bundle args) {
        ConfirmHandleDialog fragment = new ConfirmHandleDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The empty public constructor lets the framework recreate the fragment, so state travels only
     * through the arguments Bundle.
     */
    public ConfirmHandleDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                // Width comes from AppUtils.dipToPixels with 244, height wraps the content, and
                // the window is centered.
                window.setLayout(AppUtils.dipToPixels(getContext(), 244.0F, ""), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.popup_inspect_problem_master, container, false);

        Bundle bundle = getArguments();
        // getArguments() is used without a check, so instances must be created through
        // newInstance. A missing "name" key yields null, which string concatenation prints as
        // "null" in the title.
        name = bundle.getString("name");

        titleText = view.findViewById(R.id.tv_title);
        titleText.setText("确定交给“" + name + "”处理吗?");
        submitButton = view.findViewById(R.id.tv_down_submit);
        submitButton.setOnClickListener(this);

        TextView tvDownReset = view.findViewById(R.id.tv_down_reset);
        tvDownReset.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_down_reset:
                dismiss();
                break;
            case R.id.tv_down_submit:
                if (null != listener) {
                    // Submit does not dismiss the dialog, and with no listener set, tapping it
                    // does nothing.
                    listener.onConfirm(this);
                }
                break;
            default:
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm(DialogFragment fragment);
    }
}
