/*
 * A bottom dialog fragment that lists handling ways passed in through the "list" argument and lets
 * the user pick one. Tapping an item marks it in the adapter, keeps its paramCode and enables the
 * styled submit button. Submit passes the fragment and that code to the callback without
 * dismissing the dialog.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.HandleWayAdapter;
import project.jw.android.riverforpublic.bean.HandleWayBean;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class HandleWayListDialog extends DialogFragment implements View.OnClickListener {

    private HandleWayCallback callback;
    /**
     * Replaced in onCreateView by the Parcelable list from the arguments, and indexed by the click
     * position to find the chosen code.
     */
    List<HandleWayBean.DataBean>handleWays=new ArrayList<>();
    RecyclerView recyclerView;
    HandleWayAdapter handleWayAdapter;
    CustomTextView submitButton;

    /**
     * Stays null until an item is tapped. After that it always holds the most recently tapped
     * item's paramCode.
     */
    private String selectedParamCode;

    public static HandleWayListDialog newInstance(Bundle params) {
        HandleWayListDialog fragment = new HandleWayListDialog();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // set the width of dialog
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title must be removed before the content view is attached. The window background is
        // replaced so that the layout's own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.fragment_choose_handle_way_dialog2, container, false);

        Bundle bundle = getArguments();
        // Uses the parcelable list under "list", so the arguments must come through newInstance
        // with that key.
        handleWays = bundle.getParcelableArrayList("list");

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 设置Item之间间隔样式
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        handleWayAdapter = new HandleWayAdapter();
        handleWayAdapter.addData(handleWays);
        recyclerView.setAdapter(handleWayAdapter);
        // The listener only runs on a user tap, which is after submitButton is assigned below.
        handleWayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                handleWayAdapter.setSelectedPosition(position);
                selectedParamCode=handleWays.get(position).getParamCode();
                handleWayAdapter.notifyDataSetChanged();

                // Enables the button and changes its fill color only on the first pick. Later
                // picks leave the button as it is.
                if (!submitButton.isEnabled()) {
                    submitButton.setEnabled(true);
                    submitButton.setSolidColor(getResources().getColor(R.color.btn_color_enabled));
                }
            }
        });
        submitButton = (CustomTextView) view.findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (callback != null) {
                    // The dialog is not dismissed here, so the receiver decides when to close it.
                    callback.onHandleWaySelected(HandleWayListDialog.this, selectedParamCode);
                }
                break;
            default:
                break;
        }
    }

    public HandleWayListDialog setCallback(HandleWayCallback callback) {
        this.callback = callback;
        return this;
    }


    public interface HandleWayCallback {
        //点击确认的回调
        void onHandleWaySelected(DialogFragment fragment, String paramCode);
    }

}
