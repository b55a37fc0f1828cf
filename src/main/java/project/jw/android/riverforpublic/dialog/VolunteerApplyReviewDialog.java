/*
 * Card-style dialog showing an applicant's name, a background chosen by the "flag" argument, and
 * today's date. The close button either hands the dialog to the listener or dismisses it.
 */
package project.jw.android.riverforpublic.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import project.jw.android.riverforpublic.R;

public class VolunteerApplyReviewDialog extends DialogFragment implements View.OnClickListener {

    /**
     * When set, closing is left to this listener and the dialog does not dismiss itself.
     */
    private OnCloseListener listener;

    public VolunteerApplyReviewDialog setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Expected keys are "name" and "flag"; the Bundle is passed to setArguments.
     */
    public static VolunteerApplyReviewDialog newInstance(Bundle data) {
        VolunteerApplyReviewDialog dialog = new VolunteerApplyReviewDialog();
        dialog.setArguments(data);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_volunteer_apply_review_dialog, container, false);

        RelativeLayout layout = view.findViewById(R.id.ll_background);

        ImageView closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        TextView nameTextView = view.findViewById(R.id.tv_apply_name);
        Bundle data = getArguments();
        // With no arguments, the name keeps its layout text and the layout keeps its own
        // background.
        if (data != null) {
            String name = data.getString("name");
            // A null or empty name is shown as "".
            nameTextView.setText(TextUtils.isEmpty(name) ? "" : name);
            String flag = data.getString("flag", "");
            // A flag missing or not matching either case leaves the layout's default background.
            switch (flag) {
                case "民间河长":
                    layout.setBackgroundResource(R.mipmap.bg_folk_apply_review_dialog);
                    break;
                case "企业河长":
                    layout.setBackgroundResource(R.mipmap.bg_enterprise_apply_review_dialog);
                    break;
            }
        }

        // The date is the device's current date when the view is built, formatted as
        // year-month-day, and is not taken from the arguments.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        TextView timeTextView = view.findViewById(R.id.tv_apply_time);
        timeTextView.setText(formatter.format(date));

        return view;
    }

    public interface OnCloseListener {
        void onClose(DialogFragment dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (listener != null) {
                    listener.onClose(this);
                } else {
                    dismiss();
                }
                break;
        }
    }
}
