/*
 * Shows a titled list of rows passed in the arguments, with "name" as the heading and "dataList"
 * as the rows, plus a close icon that dismisses it. onCreateView removes the title bar, makes the
 * window background transparent and fills an IntegralWarningAssessmentDialogAdapter. onStart then
 * fixes the height to a share of the screen.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.IntegralWarningAssessmentDialogAdapter;

// 履职积分预警考核弹窗
public class IntegralWarningAssessmentDialog extends DialogFragment {
    private RecyclerView recyclerView;
    private IntegralWarningAssessmentDialogAdapter adapter;

    public static IntegralWarningAssessmentDialog newInstance(Bundle bundle) {
        IntegralWarningAssessmentDialog dialog = new IntegralWarningAssessmentDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public IntegralWarningAssessmentDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            // getActivity() is used without a check, so this expects the fragment to be attached.
            // Width wraps the content while height is 60% of the display height, cut to an int, so
            // a display 1920 pixels tall gives 1152.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            //设置宽度
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(dm.heightPixels * 0.6));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        if (null != win) {
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View v = inflater.inflate(R.layout.fragment_integral_warning_assessment_dialog, container, false);

        Bundle args = getArguments();
        String ruleName = args.getString("name");
        // The list is read without a type argument, and the adapter decides which row type it
        // expects.
        ArrayList dataList = args.getParcelableArrayList("dataList");

        TextView ruleNameText = v.findViewById(R.id.tv_rule_name);
        // A null or empty name shows as an empty heading rather than as "null".
        ruleNameText.setText(TextUtils.isEmpty(ruleName) ? "" : ruleName);
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView = v.findViewById(R.id.rv_integral_warning_assessment_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new IntegralWarningAssessmentDialogAdapter();
        recyclerView.setAdapter(adapter);

        // Without a "dataList" the dialog dismisses itself at once, but the view is still built
        // and returned.
        if (dataList == null) {
            dismiss();
        } else {
            adapter.addData(dataList);
        }

        return v;
    }
}
