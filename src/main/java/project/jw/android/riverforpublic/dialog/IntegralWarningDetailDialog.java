/*
 * Shows a rule name and a list of detail items in a title-less dialog, both taken from the
 * arguments bundle under "name" and "dataList". The dialog's height is fixed at 60% of the screen,
 * and the close icon dismisses it. If the bundle has no list, the dialog dismisses itself while
 * the view is being created.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.IntegralWarningDetailDialogAdapter;

public class IntegralWarningDetailDialog extends DialogFragment {
    private RecyclerView recyclerView;
    private IntegralWarningDetailDialogAdapter adapter;

    /**
     * The bundle is read in onCreateView, so it should hold a String under "name" and a parcelable
     * list under "dataList".
     */
    public static IntegralWarningDetailDialog newInstance(Bundle args) {
        IntegralWarningDetailDialog fragment = new IntegralWarningDetailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager()
                    .getDefaultDisplay().getMetrics(displayMetrics);
            // The width wraps the content and the height is 60% of the screen height, so a 1920 px
            // screen gives a 1152 px window.
            int width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            int height = (int) (displayMetrics.heightPixels * 0.6);

            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color
                    .TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.fragment_integral_warning_detail_dialog,
                container, false);
        Bundle arguments = getArguments();
        String name = arguments.getString("name");
        // A raw ArrayList whose items go to the adapter without a type check.
        ArrayList data = arguments.getParcelableArrayList("dataList");

        TextView tv_rule_name = (TextView) view.findViewById(R.id.tv_rule_name);
        // A null or empty name shows as an empty title rather than the literal text "null".
        tv_rule_name.setText(TextUtils.isEmpty(name) ? "" : name);

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_integral_warning_detail_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new IntegralWarningDetailDialogAdapter();
        recyclerView.setAdapter(adapter);
        // With no list, the dialog is dismissed at once, yet the inflated view is still returned
        // to the framework.
        if (data == null) {
            dismiss();
        } else {
            adapter.addData(data);
        }

        return view;
    }
}
