/*
 * Shows a centered, title-less dialog with a total count and a list of alarm rows, both taken from
 * the arguments bundle under the keys "total" and "rows". Those arguments must be set through
 * newInstance before the view is created, because onCreateView reads them straight away. Tapping
 * the count, its label or the handle text starts AgriculturalAlarmManagementActivity and closes
 * the dialog. The close icon only dismisses it, and tapping outside does nothing.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.nw.AgriculturalAlarmManagementActivity;
import project.jw.android.riverforpublic.adapter.NWAlarmManagementDialogAdapter;
import project.jw.android.riverforpublic.bean.NWAlarmManagementListBean;

public class AlarmManagementDialog extends DialogFragment implements View.OnClickListener {

    TextView textCountView,countView,handleView;
    ImageView closeIcon;
    /**
     * Count text shown exactly as it arrives in the bundle; it is not parsed as a number.
     */
    String total;
    RecyclerView recycler;
    NWAlarmManagementDialogAdapter adapter;
    /**
     * Starts as an empty list, but onCreateView replaces it with the list from the bundle, so the
     * adapter gets whatever the caller put under "rows".
     */
    List<NWAlarmManagementListBean.RowsBean> rows = new ArrayList<>();

    /**
     * The caller's bundle should carry a String under "total" and a parcelable list of rows under
     * "rows"; both are read in onCreateView.
     */
    public static AlarmManagementDialog newInstance(Bundle args) {
        AlarmManagementDialog fragment = new AlarmManagementDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager()
                        .getDefaultDisplay().getMetrics(displayMetrics);
                // The width is 90% of the screen width, so 1080 px gives 972 px; the height wraps
                // the content. This is set in onStart, when the dialog window exists.
                int width = (int) (displayMetrics.widthPixels * 0.9);
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A window feature has to be requested before content is added to the dialog, and the
        // dialog adds the view after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));
        // With outside touches ignored, only the close icon, the back key or the three jump
        // targets can end the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.fragment_alarm_management_dialog,
                container, false);
        Bundle arguments = getArguments();
        total = arguments.getString("total");
        // Replaces the field's initial empty list with the bundle's list.
        rows = arguments.getParcelableArrayList("rows");

        textCountView = (TextView)view.findViewById(R.id.tv_textCount);
        textCountView.setOnClickListener(this);

        countView = (TextView)view.findViewById(R.id.tv_count);
        countView.setOnClickListener(this);

        handleView = (TextView)view.findViewById(R.id.tv_handle);
        handleView.setOnClickListener(this);

        closeIcon = (ImageView)view.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);

        //数量赋值
        countView.setText(total);

        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        // The list does not take part in nested scrolling with its parent layout.
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NWAlarmManagementDialogAdapter();
        recycler.setAdapter(adapter);
        adapter.addData(rows);

        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three views do the same thing: open the management screen, then dismiss so the
            // dialog is gone when the user comes back.
            case R.id.tv_handle:
            case R.id.tv_count:
            case R.id.tv_textCount:
                //跳转农网告警管理界面
                Intent intent = new Intent(getActivity(),AgriculturalAlarmManagementActivity.class);
                startActivity(intent);
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
