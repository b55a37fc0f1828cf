/*
 * Lists points attribution entries in a dialog with a close icon. The caller's bundle becomes the
 * arguments. onCreateView reads its "dataList" parcelable list, feeds it to a
 * PointsAttributionDialogAdapter and records its size in itemCount. onStart runs after the view
 * has been created and uses that count to choose the window height.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PointsAttributionDialogAdapter;

public class PointsAttributionDialogFragment extends DialogFragment {

    private final String logTag = "PointsAttribution";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_close)
    ImageView ivClose;


    Unbinder unbinder;

    private PointsAttributionDialogAdapter adapter;

    /**
     * Stays 0 when the bundle has no "dataList", which selects the wrap-content height.
     */
    private int itemCount;

    public static PointsAttributionDialogFragment newInstance(Bundle bundle) {
        PointsAttributionDialogFragment fragment = new PointsAttributionDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // More than four rows fix the height at 70% of the screen width, so the list scrolls
            // inside a bounded window; on a 1080 px screen that is about 723 by 756 px. Four or
            // fewer rows keep the same width and let the height wrap the content.
            if(itemCount > 4){
                dialog.getWindow().setLayout((int) (dm.widthPixels*0.67), (int) (dm.widthPixels*0.7));
            }else {
                dialog.getWindow().setLayout((int) (dm.widthPixels*0.67), ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.fragment_points_attribution_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // The raw ArrayList takes whatever element type the caller stored. getArguments must be
        // non-null here, so newInstance has to receive a bundle.
        ArrayList dataList = bundle.getParcelableArrayList("dataList");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PointsAttributionDialogAdapter();
        mRecyclerView.setAdapter(adapter);

        if(dataList != null){
            itemCount = dataList.size();
            adapter.addData(dataList);
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }
}
