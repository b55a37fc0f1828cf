/*
 * Lets the user pick between two supervisor targets, the superior one or the user's own
 * supervisor, and routes the choice to a separate listener for each. Both listeners are optional,
 * and the chained setters return the dialog so both can be set in one expression before showing.
 * After either choice the dialog closes, whether or not a listener was set.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import project.jw.android.riverforpublic.R;

// 选择上级河长还是我的主管河长的弹窗
public class SupervisorChoiceDialog extends DialogFragment implements View.OnClickListener {
    private OnSuperiorSupervisorListener superiorListener;
    public SupervisorChoiceDialog setSuperiorListener(OnSuperiorSupervisorListener listener) {
        this.superiorListener = listener;
        return this;
    }

    private OnMySupervisorListener mySupervisorListener;
    public SupervisorChoiceDialog setMySupervisorListener(OnMySupervisorListener listener) {
        this.mySupervisorListener = listener;
        return this;
    }

    /**
     * This dialog never reads its arguments; the Bundle is only stored.
     */
    public static SupervisorChoiceDialog newInstance(Bundle bundle) {
        SupervisorChoiceDialog dialog = new SupervisorChoiceDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public SupervisorChoiceDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                // The window wraps its content in both directions and is centered.
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_integral_handle_supervisor_dialog, container, false);
        v.findViewById(R.id.ll_superior_supervisor).setOnClickListener(this);  // 上级河长
        v.findViewById(R.id.ll_my_supervisor).setOnClickListener(this);  // 我的主管河长
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_superior_supervisor:   // 上级河长
                // The listener runs before dismiss, so it still receives a live fragment.
                if (superiorListener != null)
                    superiorListener.onSuperiorSelected(this);
                dismiss();
                break;
            case R.id.ll_my_supervisor: // 我的主管河长
                if (mySupervisorListener != null)
                    mySupervisorListener.onMySupervisorSelected(this);
                dismiss();
                break;
            default:
                break;
        }
    }


    public interface OnSuperiorSupervisorListener {
        void onSuperiorSelected(DialogFragment fragment);
    }

    public interface OnMySupervisorListener {
        void onMySupervisorSelected(DialogFragment fragment);
    }
}
